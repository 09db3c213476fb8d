/*
 * Runs a single scripted test flight with blocking waits. It waits for a position with a valid
 * latitude and places a target offset from it. It derives a target heading corrected by an
 * averaged compass reading, then takes off. It rotates until the yaw is within tolerance, then
 * flies forward until the drone is close to the target or outside the fence, and then lands.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class ENUTestApp extends DroneDemoApp {

	/**
	 * The forward flight stops once the distance is at most this value.
	 */
	public static final double DISTANCE_TOLERANCE = 4;
	public static final double ANGLE_TOLERANCE = 5;
	/**
	 * The forward flight also stops once the distance reaches this value, so a drone moving away
	 * still lands.
	 */
	public static final double FENCE = 13;
	public static final double SPEED = 0.2;
	
	public static final double TARGET_EAST = 7;
	public static final double TARGET_NORTH = 7;
	
	public ENUTestApp(CyberNode node, Drone[] drones, String[] ipAddresses) {
		// Passes no calibration position.
		this(node, drones, ipAddresses, null);
	}
	
	public ENUTestApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node, drones, ipAddresses, initENU);
	}
	
	public static void main(String[] args) {
		DroneDemoApp.main(args, ENUTestApp.class, APP_MODE.REAL);
	}

	@Override
	protected void run() throws Exception {
		DronePositionKnowledge pos = null;
		DronePositionKnowledge target = null;
		
		// Spins until the drone reports a position with a non-NaN latitude.
		while (pos == null || Double.isNaN(pos.latitude)){
			pos = ((RealDrone) this.drones[0]).getPosition();
		}
	
		System.out.println("Current position: " + pos.n + "N, " + pos.e + "E");
		// The target copies the current latitude, longitude and altitude, then has its `n` and `e`
		// shifted by the two TARGET constants.
		target = new DronePositionKnowledge(this, pos.latitude, pos.longitude, pos.altitude, 0);
		target.n = pos.n + TARGET_EAST;
		target.e = pos.e + TARGET_NORTH;
		
		System.out.println("Target position: " + target.n + "N, " + target.e + "E");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Goal," + target.n + "," + target.e);
		
		double compassAvg = getCompassAvg();
		System.out.println("Average compass reading (n = 10): " + compassAvg);
		double yaw = pos.yaw;
		Direction targetYaw = new Direction(pos.bearingTo(target));
		// The bearing to the target is offset by the yaw minus the compass average, less a fixed
		// constant.
		targetYaw.direction = targetYaw.offset((yaw - compassAvg) - 29);
		
		this.drones[0].Takeoff();
		Thread.sleep(5 * 1000);
		
		// Rotates in 100 ms steps, reading a fresh position each time, until the yaw is within
		// `ANGLE_TOLERANCE` of the target direction.
		while(!targetYaw.equals(pos.yaw, ANGLE_TOLERANCE)){
			System.out.println("Current yaw: " + pos.yaw);
			System.out.println("Desired yaw: " + targetYaw.direction);
			turnTowardsTarget(new Direction(pos.yaw), targetYaw.direction);
			Thread.sleep(100);
			pos = this.drones[0].getPosition();
		}
		
		double distance = pos.distanceTo(target);
		
		this.drones[0].SetSpeed(SPEED);
		this.drones[0].GoForward();
		
		// Checks the distance about every 100 ms while flying forward.
		while (distance > DISTANCE_TOLERANCE && distance < FENCE){
			Thread.sleep(100);
			pos = this.drones[0].getPosition();
			distance = pos.distanceTo(target);
			System.out.println(System.currentTimeMillis() + ", Current distance: " + distance);
		}
		
		this.drones[0].Landing();
	}

	private double getCompassAvg() throws Exception {
		DronePositionKnowledge pos = this.drones[0].getPosition();
		double compassAccum = 0;
		double compassAvg;
		boolean flipMode;
		// Headings near north wrap at 0/360, so each reading is rotated by 180 before averaging
		// and rotated back afterwards. For example, 350 and 10 become 170 and 190, which average
		// to 180 and map back to 0, where a plain average would give 180.
		if (pos.heading < 45 || pos.heading > 315){
			flipMode = true;
		} else {
			flipMode = false;
		}
		// Ten readings taken 150 ms apart, about 1.5 s in total.
		for (int i = 0; i < 10; i++){
			double heading = this.drones[0].getPosition().heading;
			if (flipMode){
				heading = (180 + heading) % 360;
			}
			compassAccum += heading;
			Thread.sleep(150);
		}
		compassAvg = compassAccum / 10;
		if (flipMode){
			compassAvg = (180 + compassAvg) % 360;
		}
		return compassAvg;
	}
	
	private void turnTowardsTarget(Direction heading, double bearingToTarget) {
		double offsetToTarget = heading.difference(bearingToTarget);
		double speed = SPEED;
		this.drones[0].SetSpeed(speed);
		// The sign of the heading difference picks the direction: positive turns right, and zero
		// or negative turns left.
		if (offsetToTarget > 0){
			this.drones[0].RotateRight();
		} else {
			this.drones[0].RotateLeft();
		}
	}

	
}
