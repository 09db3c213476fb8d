/*
 * Flies the drone to a target by turning until its heading lies within a distance-dependent
 * tolerance of the bearing, then flying forward at a distance-dependent speed. Each execute
 * rereads the position and hovers if it is missing or stale. Arrival within DISTANCE_THRESHOLD
 * only sets finishCounter; the next execute finishes, hovering first when maintain is set.
 */
package cf.real.ardrone.devices.program;

import cf.common.Engine;
import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;

import javax.vecmath.Vector3d;

public class GoToProgram extends FlightProgram {

	public DronePositionKnowledge target;
	private boolean maintain;
	int finishCounter;
	double creationTime;

	public GoToProgram(DronePositionKnowledge target, boolean maintain) {
		this.target = target;
		this.maintain = maintain;
		finishCounter = 0;
		creationTime = Engine.time();
		System.out.println(Engine.time() + ",Create GoToProgram-"
				+ creationTime + ". Target(" + target.e + "," + target.n + ","
				+ target.u + ")");
		FlightLog.record(FlightLog.LOG_TYPE.GOTO, "(" + target.e + ","
				+ target.n + "," + target.u + ")");
	}

	public GoToProgram(DronePositionKnowledge target) {
		this(target, false);
	}

	public static final double STEP_LENGTH = 0.1; // in sec
	public static final double MAX_FLIGHT_SPEED = 0.2;
	public static final double MIN_FLIGHT_SPEED = 0.05;
	public static final double ROTATING_FLIGHT_SPEED = 0.2;
	public static final double DISTANCE_THRESHOLD = 2;
	private double flightspeed = MAX_FLIGHT_SPEED;
	public static final int FINISH_MAX = 0;
	public static final double FINISH_TIME = 1.5;

	private static final double MIN_ANGLE_TOLERANCE = 5;
	public static final boolean TURNING = true;

	/**
	 * Rounds distance/2 down to a power of e, times 2, and widens the angle the drone may be off:
	 * at 20 m, ln 10 floors to 2, 2·e² ≈ 14.78, asin(0.739) ≈ 47.6°, plus 5 gives ≈ 52.6°; at 4 m
	 * it gives 30° + 5 = 35°; below 2 m the clamp pushes the asin argument above 1 and the result
	 * is NaN, but execute then finishes without using it.
	 */
	private double calculateAngleTolerance(double distanceToTarget) {
		double distThreshold = DISTANCE_THRESHOLD
				* (Math.pow(Math.E, Math.floor(Math
						.log(distanceToTarget / DISTANCE_THRESHOLD))));
		System.out.println("DistThreshold = " + distThreshold);
		if (distThreshold < DISTANCE_THRESHOLD) {
			distThreshold = DISTANCE_THRESHOLD;
		}

		double tolerance = MIN_ANGLE_TOLERANCE
				+ Math.asin(distThreshold / distanceToTarget) * 180 / Math.PI;

		return tolerance;
	}

	/**
	 * Below 5 m gives 0.05, from 5 to under 10 m gives 0.1, and 10 m or more gives the full 0.2.
	 */
	private double calculateFlightSpeed(double distanceToTarget) {
		double speed;
		if (distanceToTarget < 10) {
			if (distanceToTarget < 5) {
				speed = MIN_FLIGHT_SPEED;
			} else {
				speed = MAX_FLIGHT_SPEED / 2;
			}
		} else {
			speed = MAX_FLIGHT_SPEED;
		}
		return speed;
	}

	public void execute() {
		// Arrival is handled one step later, so the step that detects it sends no new flight
		// command.
		if (finishCounter > 0) {
			finalSequence();
		} else {
			DronePositionKnowledge pos = drone.getPosition();

			// Covers a null position too, so pos is only read below when present.
			if (positionTooOld(pos)) {
				System.out.println("GPS information too old");
				drone.Hovering();
			} else {
				double angleTolerance;
				double distanceToTarget;
				Direction dir = new Direction(pos.heading);

				// fixed correction of the compass bearing, in degrees
				double bearingToTarget = pos.bearingTo(target) - 29.0;

				distanceToTarget = pos.distanceTo(target);

				angleTolerance = calculateAngleTolerance(distanceToTarget);
				flightspeed = calculateFlightSpeed(distanceToTarget);
				System.out.println("FlightSpeed = " + flightspeed);

				System.out.println(Engine.time() + ",Distance to target("
						+ target.e + "," + target.n + "," + target.u + "): "
						+ distanceToTarget + "m " + "Angle Tolerance("
						+ angleTolerance + ") " + "Drone Position(" + pos.e
						+ "," + pos.n + "," + pos.u + ")");
				System.out.flush();

				if (distanceToTarget < DISTANCE_THRESHOLD) {
					finishCounter = 1;
				} else {
					// Inside the tolerance the drone flies forward; outside, the sign of the
					// heading difference picks the rotation side.
					if (!dir.equals(bearingToTarget, angleTolerance)) {
						turnTowardsTarget(dir.difference(bearingToTarget));
					} else {
						moveTowardsTarget();
					}

				}
			}

		}

	}

	private void finalSequence() {
		// With maintain the drone is told to hover; otherwise its last command stays in effect.
		if (maintain)
			drone.Hovering();
		finish();
	}

	/**
	 * A missing position or a GPS age above 2000 counts as too old.
	 */
	private boolean positionTooOld(DronePositionKnowledge pos) {
		return pos == null || pos.gpsAge() > 2000;
	}

	/**
	 * Takes the signed heading difference: positive rotates right, zero or negative rotates left.
	 */
	private void turnTowardsTarget(double bearingToTarget) {
		drone.SetSpeed(ROTATING_FLIGHT_SPEED);
		if (bearingToTarget > 0)
			drone.RotateRight();
		else
			drone.RotateLeft();
	}

	private void moveTowardsTarget() {
		drone.SetSpeed(flightspeed);
		drone.GoForward();
	}

	/**
	 * Unit vector toward the target in the drone's frame, x right and z forward, e.g. an offset of
	 * 90° gives about (1, 0, 0).
	 */
	private Vector3d vectorToTarget() {
		Direction currentBearing = new Direction(drone.getPosition().heading);
		double bearingOffset = currentBearing.difference(drone.getPosition()
				.bearingTo(target));
		double forwardComponent = Math.cos(Math.toRadians(bearingOffset));
		double rightComponent = Math.sin(Math.toRadians(bearingOffset));
		Vector3d vec = new Vector3d(rightComponent, 0, forwardComponent);
		return vec;
	}

	public void finish() {
		System.out.println(Engine.time() + ",Finish GoToProgram-"
				+ creationTime + ". Target(" + target.e + "," + target.n + ","
				+ target.u + ")");
		super.finish();
	}

	/**
	 * Steps every 0.05 s.
	 */
	public double minimumDelay() {
		return 0.05;
	}

}
