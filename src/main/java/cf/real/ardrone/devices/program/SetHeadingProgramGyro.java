package cf.real.ardrone.devices.program;

import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;

/**
 * 
 * Set the heading of the ARDrone via gyroscope information.
 * 
 */
public class SetHeadingProgramGyro extends FlightProgram {

	public double target;
	double tolerance; // in degrees
	boolean maintain;

	protected static final double DRIFT_TOLERANCE = 10;

	public SetHeadingProgramGyro(double targetHeading) {
		this(targetHeading, 10);
	}

	public SetHeadingProgramGyro(double targetHeading, double tolerance) {
		// Defaults: tolerance 10 degrees, maintain false. With maintain true it never finishes and
		// keeps correcting.
		this(targetHeading, tolerance, false);
	}

	public SetHeadingProgramGyro(double targetHeading, double tolerance,
			boolean maintain) {
		this.target = targetHeading;
		this.tolerance = tolerance;
		this.maintain = maintain;
	}

	/** The offset signifies how much the compass bearing is different 
	 * from the bearing returned by the gyroscope;
	 * When the gyroscope drifts too far, the offset is recalculated.
	 */
	public double offset = Double.NaN;
    public double yaw_target;

	public void execute() {
		DronePositionKnowledge p = drone.getPosition();
		if (p == null)
			return;
		Direction currentHeading = new Direction(p.yaw + 180);

		// The offset between the compass and the shifted gyro yaw is computed once and reused
		// until drift resets it.
		if (Double.isNaN(offset)) {
			System.out.println("Computing gyroscope offset");
			offset = currentHeading.difference(p.heading);
		}

        // Target heading translated into the gyro frame using the stored offset.
        yaw_target = new Direction(target).offset(-offset);

		double offsetToTarget = currentHeading.difference(yaw_target);
		double distanceToTarget = Math.abs(offsetToTarget);

		double offsetToAbsoluteTarget = new Direction(p.heading)
				.difference(target);
		// if the gyroscope has drifted too much,
		// recalibrate

		if (Math.abs(offsetToTarget - offsetToAbsoluteTarget) > DRIFT_TOLERANCE) {
			System.out.println("Gyro drifted too much. Recalculating");
			drone.Hovering();
			offset = java.lang.Double.NaN;
		} else if (distanceToTarget < tolerance && !maintain) {
			drone.Hovering();
			finish();
		} else {
			// Same speed bands as the compass program: 0.5, 0.3, 0.2, 0.1 by remaining angle.
			if (distanceToTarget > 90)
				drone.SetSpeed(0.5);
			else if (distanceToTarget > 45)
				drone.SetSpeed(0.3);
			else if (distanceToTarget > 22)
				drone.SetSpeed(0.2);
			else
				drone.SetSpeed(0.1);
			if (offsetToTarget > 0)
				drone.RotateRight();
			else
				drone.RotateLeft();
		}

	}

	public void setTarget(double bearingToTarget) {
		this.target = bearingToTarget;
	}

	public double minimumDelay() {
		return 0.05;
	}

	public void finish() {
		super.finish();
	}
}
