/*
 * Parses one control line of a log that has already been split into fields. Field 2 names the
 * control type, and the fields after it carry its numbers. Takeoff, Landing and Hovering carry no
 * numbers. Go carries x, y, z and theta; Goal carries y and then x. Any other type throws
 * IllegalArgumentException.
 */
package cf.app.drone;

class ControlLogEntry extends LogEntry {

	public String controlType;
	

	//go
	public double x;
	public double y;
	public double z;
	public double theta;
	
	//Goal
	//x/y as above	
	
	public ControlLogEntry(String[] components) {

		// Fields 0 and 1 are not read here.
		int index = 2;
		controlType = components[index++];
		
		if (controlType.equals("Takeoff") || controlType.equals("Landing") || controlType.equals("Hovering")) {
			//nothing more to do
		}
		else if (controlType.equals("Go")) {
			x = Double.parseDouble(components[index++]);
			y = Double.parseDouble(components[index++]);
			z = Double.parseDouble(components[index++]);
			theta = Double.parseDouble(components[index++]);
			
		} else if (controlType.equals("Goal")) {
			y = Double.parseDouble(components[index++]);
			x = Double.parseDouble(components[index++]);

		} else {
			throw new IllegalArgumentException("Unrecognized Control Log Entry type: "+controlType);
		}
	}

	public String toString() {
		return "ControlLogEntry";
	}

}
