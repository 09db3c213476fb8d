/*
 * Climbs or descends at speed 0.4 in half-second steps until the altitude is within tolerance of
 * the target, then hovers and finishes. With target 2, tolerance 0.3 and altitude 1.5, the
 * difference is 0.5, so it goes up.
 */
package cf.real.ardrone.devices.program;

public class SetAltitudeProgram extends FlightProgram {
	public SetAltitudeProgram(double target, double tolerance) {
		this.target = target;
		this.tolerance = tolerance;
	}

	private double target;
	private double tolerance; // in m
	
	public void execute() {
		if (drone.getPosition() == null)
			return;
		double altitude = drone.getPosition().altitude;
		double difference = Math.abs(altitude - target);
		// Strictly less: a difference exactly equal to tolerance keeps moving.
		if (difference < tolerance)
			this.finish();
		else if (altitude < target) {
			drone.SetSpeed(0.4);
			drone.GoUp();
		} else {
			drone.SetSpeed(0.4);
			drone.GoDown();
		}
	}
	
	public double minimumDelay(){
		return 0.5;
	}
	
	public void finish(){
		drone.Hovering();
		super.finish();
	}
}
