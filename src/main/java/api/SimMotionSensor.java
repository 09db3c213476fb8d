/*
 * Simulated motion sensor that fires one self-scheduled event 100 time units after initialization
 * and then notifies its attached motion-sensor applications.
 */
package api;

public class SimMotionSensor extends SimModel implements MotionSensor {

	public SimMotionSensor(SimWorld world) {
		super(world);
	}
	
	public SimMotionSensor(SimWorld world,String name) {
		super(world,name);
	}

	public SimMotionSensor(SimWorld world,SimModel parent,String name) {
		super(world,parent,name);
	}

	public void addApplication(MotionSensorApplication app) {
		addApplication((CyberApplication) app);
	}
	
	public void initialize() {
		postEvent(100);
	}
	
	protected void handleEvent() {
		log("noise detected");
		// Applications of other kinds in the list are skipped.
		for (CyberApplication app: allApplications()) {
			if (app instanceof MotionSensorApplication)
				((MotionSensorApplication) app).handleMotion();
		}
	}
}
