package cf.real.ardrone.devices.program;

import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.util.Dist;

import javax.vecmath.Vector3d;

/**
 * Flies straight while the distance to the target shrinks. When it grows, it turns a random amount
 * up to 45 deg either way and reverses the travel direction. It lands once within 4 m.
 */
public class RandomWalkProgram extends FlightProgram {

	enum HEADING {
		FORWARD, BACKWARD
	}

	enum STATE {
		GO, // start moving in the current heading
		KEEP_GOING, // still getting closer to the goal, keep go
		KEEP_TURNNING // targetYaw set, keep turnning
						// until we get targetYaw
	}
	
	/*
	 * Distance buffer 
	 */
	private double[] distances = null;
	/**
	 * Next write slot in the circular distance buffer.
	 */
	private int in;
	/**
	 * True once every slot has been written since the last reset.
	 */
	private boolean isDistanceBufInit = false;
	
	private Direction targetYaw;
	private HEADING heading = HEADING.FORWARD;

	private DronePositionKnowledge target;
	private STATE state;

	private long startTime = System.currentTimeMillis();
	
	public static final double FLIGHT_SPEED = 0.2;
	public static final double ROTATE_STEP_LENGTH = 0.05; // in sec
	public static final double GO_STEP_LENGTH = 1.5;
	public static final double KEEP_GOING_STEP_LENGTH = 0.25;
	public static final double DISTANCE_THRESHOLD = 4;
	public static final int DISTANCE_HISTORY_SIZE = 4;
	public static final double ANGLE_TOLERANCE = 15;
	public static final double DELTA_DISTANCE_TOLERANCE = 0.15; // meters
	
	public RandomWalkProgram(DronePositionKnowledge target) {
		this.target = target;
		this.state = STATE.GO;
		in = 0;
		distances = new double[DISTANCE_HISTORY_SIZE];
		for(int i=0; i< DISTANCE_HISTORY_SIZE; i++)
			distances[i] = Double.NaN;
	}


	public void execute() {
		if (drone.getPosition() == null)
			return;
		// This also records the current distance, so it must run on every step before the state
		// switch.
		if (isHitTheTarget())
			finish();
		else {
			switch (state) {
			case GO:
				go();
				state = STATE.KEEP_GOING;
				break;
			case KEEP_GOING:
				// evalateATCmd always returns true, so this guard never skips a step.
				if(!evalateATCmd())
					break;
				
				//decreasing-test 
				if (isDistanceDecreasing(DELTA_DISTANCE_TOLERANCE))
					go();
				else {
					// increasing test
					System.out.println("Increasing! TURN the drone");
					state = STATE.KEEP_TURNNING;
					rotateRandomAmount(-45, 45);
				}
				break;
			case KEEP_TURNNING:
				if(!evalateATCmd())
					break;
				if (isRotatedEnough()) {
					// After each turn the travel direction flips between forward and backward.
					setOppositeHeading();
					state = STATE.GO;
					go();
				} else {
					// keep rotating
					keepRotating();
				}
				break;
			default:
				break;
			}
		}
	}

	
	private boolean isHitTheTarget(){
		DronePositionKnowledge pos = drone.getPosition();
		double distanceToTarget = pos.distanceTo(target);
		pushDistance(distanceToTarget);
		System.out.println(state.toString() + " "
				+ System.currentTimeMillis()
				+ ",Distance to target: " + distanceToTarget + "m");

		return distanceToTarget < DISTANCE_THRESHOLD;
	}
	
	private boolean evalateATCmd(){
		return true;
	}
	
	/**
	 * 
	 * @return true if the drone's yaw is within ANGLE_TOLERANCE degrees
	 *          of the target yaw
	 */
	private boolean isRotatedEnough(){
		return Math.abs(targetYaw.difference(drone.getPosition().yaw)) < ANGLE_TOLERANCE;
	}

	/**
	 * The method updates the metric buffer
	 */
	private void pushDistance(double d){
		// While in GO the buffer restarts, so slopes use only readings taken on the current leg.
		if ( STATE.GO == state ){
			in = 0;
			isDistanceBufInit = false;
		}
		distances[in] = d;
		in = (in+1) % DISTANCE_HISTORY_SIZE;
		
		if(!isDistanceBufInit && in==0){
			isDistanceBufInit = true;
		}
	}
	
	
	/**
	 * This method predicts if the most recent distances 
	 * are decreasing according to the metric buffer,
	 * using the slopes between successive distances.
	 * @return true for decreasing; false for increasing
	 */
	private boolean isDistanceDecreasing(double delta){
		return decreasingTestWithSlopes(delta);
	}

	/**
	 * Method using slopes
	 * @param delta minimum increase counted as a positive slope
	 * @return false if at least two slopes in the buffer are positive
	 */
	private boolean decreasingTestWithSlopes(double delta){
		boolean willdec = true;
		int pSlopeCount = 0;
		//Perform the decreasing test only when the buffer is filled
		if(isDistanceBufInit){
			// Once full, distances[in] is the oldest reading, and the loop walks oldest to newest.
			// E.g. 5.0, 4.8, 5.1, 5.3 gives slopes -0.2, +0.3, +0.2: two rises above 0.15 mean not
			// decreasing.
			double d1 = distances[in];
			for(int i=1; i < DISTANCE_HISTORY_SIZE; i++){
				double d2 = distances[(in+i) % DISTANCE_HISTORY_SIZE];
				double dd = d2 - d1;
				if(dd >0 && Math.abs(dd) > delta)
					pSlopeCount++;
				
				d1 = d2;
			}
			
			if(pSlopeCount >= 2){
				// Reset so the next test waits for four fresh readings.
				isDistanceBufInit = false;
				in = 0;
				willdec = false;
			}		
		}
		return willdec;
	}
	
	
	
	private void rotateRandomAmount(double from, double to) {
		// rotate random angle
		double randomAngle = Dist.dist.sampleUniform(from, to);
		targetYaw = new Direction(drone.getPosition().yaw + randomAngle);
		keepRotating();
	}

	private void keepRotating() {
		drone.SetSpeed(FLIGHT_SPEED);
		// The sign of the raw yaw difference picks the turn direction.
		if (targetYaw.direction - drone.getPosition().yaw > 0)
			drone.RotateRight(); // clockwise
		else
			drone.RotateLeft(); // anti-clockwise

	}

	private void setOppositeHeading() {
		if (HEADING.FORWARD == heading)
			heading = HEADING.BACKWARD;
		else
			heading = HEADING.FORWARD;
	}

	private void go() {
		drone.SetSpeed(FLIGHT_SPEED);
		if (HEADING.FORWARD == heading) {
			drone.GoForward();
		} else if (HEADING.BACKWARD == heading) {
			drone.GoBackward();
		}
	}
	
	
	private Vector3d vectorToTarget() {
		Direction currentBearing = new Direction(drone.getPosition().heading);
		double bearingOffset = currentBearing.difference(drone.getPosition()
				.bearingTo(target));
		double forwardComponent = Math.cos(Math.toRadians(bearingOffset));
		double rightComponent = Math.sin(Math.toRadians(bearingOffset));
		Vector3d vec = new Vector3d(rightComponent, 0, forwardComponent);
		return vec;
	}

	/**
	 * Ending the walk always lands the drone, and the running time is logged in ms.
	 */
	public void finish() {
		drone.Landing();
		long elapse = System.currentTimeMillis() - startTime;
		System.out.println("Running Time : " + elapse);
		super.finish();
	}

	public double minimumDelay() {
		// GO waits 1.5 s, KEEP_GOING 0.25 s, turning 0.05 s.
		return  (STATE.GO == state? GO_STEP_LENGTH 
				: (STATE.KEEP_GOING == state? KEEP_GOING_STEP_LENGTH : ROTATE_STEP_LENGTH));
	}

}
