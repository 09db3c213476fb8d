/*
 * Rotates the drone toward a target compass heading, slowing as the remaining angle shrinks, and
 * hovers and finishes once within tolerance. When maintain is true it never finishes and keeps
 * correcting.
 */
package cf.real.ardrone.devices.program;

import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;

public class SetHeadingProgram extends FlightProgram {

	public double target;
	double tolerance; // in degrees
	boolean maintain;
	
	/**
	 * Default tolerance is 10 degrees.
	 */
	public SetHeadingProgram(double targetHeading) {
		this(targetHeading, 10);
	}

	public SetHeadingProgram(double targetHeading, double tolerance) {
		this.target = targetHeading;
		this.tolerance = tolerance;
	}

	
	public void execute() {
		DronePositionKnowledge p = drone.getPosition();
		if(p!=null){
			Direction currentHeading = new Direction(p.heading);
			double offsetToTarget = currentHeading.difference(target);
			double distanceToTarget = Math.abs(offsetToTarget);
			
			if (distanceToTarget < tolerance && !maintain) { 
				drone.Hovering();
				finish();
			} else {
				// Speed bands: over 90° gives 0.5, over 45° gives 0.3, over 22° gives 0.2,
				// otherwise 0.1; an offset of -60 gives 0.3 and a left turn.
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
	}

	/**
	 * Can retarget a running program; the next execute steers to the new heading.
	 */
	public void setTarget(double bearingToTarget) {
		this.target = bearingToTarget;
	}

	public double minimumDelay() {
		return 0.05;
	}
	
	public void finish(){
		super.finish();
	}
}
