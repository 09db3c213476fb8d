/*
 * Flies one real drone through a chain of flight programs and reports its east, north and up
 * position to the position framework. `initialize` connects, clears emergency and starts
 * calibration. `handleEvent` then reacts to each `FlightProgramFinishedEvent`: calibration leads
 * to takeoff, and takeoff leads to the taken-off state. Move requests are posted as
 * `DroneMoveEvent`s and run later by `moveDrone`. The `flightprogram` field holds the program last
 * handed to `executor`, and its value decides whether a new move is accepted. Until takeoff
 * finishes, the position getters report `initENU` instead of sensor data.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.program.CalibrateENUProgram;
import cf.real.ardrone.devices.program.Executor;
import cf.real.ardrone.devices.program.FlightProgram;
import cf.real.ardrone.devices.program.FlightProgramFinishedEvent;
import cf.real.ardrone.devices.program.GoToProgram;
import cf.real.ardrone.devices.program.LandingProgram;
import cf.real.ardrone.devices.program.TakeOffProgram;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.ENUPosition;

import com.codeminders.ardrone.ARDrone;

public class DronePositionApp extends ENUPositionApp {
	/**
	 * Passed to the base class as the distance below which it calls `avoidCollision`, which is
	 * empty here.
	 */
	private static final double COLLISION_WARNING_DISTANCE = 4.0;
	private static final double MINIMUM_MOVE_DELAY = 5.0;
	/**
	 * Null means no program is active, so the next move may start; a non-GoTo program here blocks
	 * moves.
	 */
	FlightProgram flightprogram = null;
	/**
	 * Set only when a `TakeOffProgram` finishes, so calibration and takeoff never report live
	 * sensor positions.
	 */
	boolean takenOff = false;
	
	protected RealDrone drone;
	protected Executor executor;
	
	String ipAddresse;
	
	ENUPosition initENU;
	public enum APP_MODE {
		DUMMY,
		REAL
	};
	
	public DronePositionApp(CyberNode node, RealDrone drone, String ipAddresse, ENUPosition initENU) {
		// The drone is passed as the base class's `Model`, whose constructor registers this app
		// with it through `addApplication`.
		super(node, drone, COLLISION_WARNING_DISTANCE);
		this.drone = drone;
		this.ipAddresse = ipAddresse;
		this.initENU = initENU;
		this.executor = new Executor(node, this, drone);
	}
	
	@Override
	public double pose() {
		DronePositionKnowledge dpk = drone.getPosition();
		// Falls back to the calibration point before takeoff or while the drone has no position
		// yet; at startup this returns `initENU.e`.
		return ((takenOff && dpk != null) ? dpk.e : initENU.e);
	}

	@Override
	public double posn() {
		DronePositionKnowledge dpk = drone.getPosition();
		return ((takenOff && dpk != null) ? dpk.n : initENU.n);
	}
	
	@Override
	public double posu() {
		DronePositionKnowledge dpk = drone.getPosition();
		return ((takenOff && dpk != null) ? dpk.u : initENU.u);
	}

	@Override
	public void move(ENUPosition enu) {
		// Queues the move instead of flying it here, so `moveDrone` runs from `handleEvent` and
		// sees the current `flightprogram`.
		postEvent(new DroneMoveEvent(this, enu));
	}
	
	public void terminate() {
		// Starts a landing and then calls the base `terminate` at once; the landing's finished
		// event later calls the base `terminate` again.
		flightprogram=new cf.real.ardrone.devices.program.LandingProgram(1.0);
		executor.call(flightprogram);
		super.terminate();
	}
	
	@Override
	public double minimumDelay() {
		return MINIMUM_MOVE_DELAY;
	}

	/**
	 * Empty, so collision warnings raised by the base class have no effect on this drone.
	 */
	@Override
	void avoidCollision(String name, ENUPosition myPos, double distance,
			double de, double dn, double du) {
	}
	
	public void initialize(){
		cf.util.Log.stdout.println("Initialize DroneApp");
		try {
			drone.Connect(ipAddresse);
			drone.clearEmergency();

			//Now Calibrate ENU
			flightprogram=new cf.real.ardrone.devices.program.CalibrateENUProgram(initENU);
			// The chain continues only when this program's finished event reaches `handleEvent`;
			// an exception before this point leaves the drone uncalibrated and grounded.
			executor.call(flightprogram);
			
		} catch (Exception e) {
			cf.util.Log.stdout.println("DroneApp Exception - "+e);
			e.printStackTrace();
		}
	}
	
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof DroneMoveEvent) {
			DroneMoveEvent dme = (DroneMoveEvent) e;
			this.moveDrone(dme.enu);
			return;
		} else if (e instanceof DroneDemoShutDownEvent) {
			this.terminate();
			return;
		} else if (e instanceof FlightProgramFinishedEvent) {
			FlightProgram program = ((FlightProgramFinishedEvent) e).program;
			// Calibration finishing starts a takeoff with 5.0, and that takeoff's own finished
			// event sets `takenOff`.
			if( program instanceof CalibrateENUProgram ) { 
				flightprogram=new cf.real.ardrone.devices.program.TakeOffProgram(5.0);
				executor.call(flightprogram);
			} else if( program instanceof TakeOffProgram) {
				takenOff = true;
				flightprogram = null;
			} else if( program instanceof LandingProgram) {
				super.terminate();
			} else {
				// Any other program finishing, such as a `GoToProgram`, clears the field so later
				// moves are accepted.
				flightprogram = null;
			}
			return;
		}
	}
	
	public boolean isTakenOff() {
		return takenOff;
	}
	
	private void moveDrone(ENUPosition enu) {
		if( flightprogram != null ) {
			// A non-GoTo program, such as calibration or takeoff, must finish first, so moves
			// posted before takeoff are dropped, not queued.
			if( !(flightprogram instanceof GoToProgram) ) {
				System.err.println("Move command(to " + enu + ") is rejected: There is ongoing flight program " + flightprogram);
				return;
			} else {
				// A running GoTo is finished before its replacement is created, so a newer target
				// overrides an older one.
				flightprogram.finish();
			}
		}
		
		DronePositionKnowledge target = new DronePositionKnowledge(this, enu, 0.0);
		flightprogram = new cf.real.ardrone.devices.program.GoToProgram(target, true);
		executor.call(flightprogram);
	}
	
	public void waitForPositionInfo() {
		// Spins without sleeping until `getPosition` returns non-null.
		while (drone.getPosition() == null) {
			// Busy-wait until the drone reports a position.
		}
		return;
	}
	
	/**
	 * Handled in `handleEvent` by calling `terminate` after the given activation delay.
	 */
	public class DroneDemoShutDownEvent extends ApplicationEvent {
		public DroneDemoShutDownEvent(CyberApplication app, double activationDelay) {
			super(app, activationDelay);
		}
	}

	public class DroneMoveEvent extends ApplicationEvent {
		public ENUPosition enu;

		public DroneMoveEvent(CyberApplication app2, ENUPosition enu) {
			// Zero activation delay, so the move is handled as soon as the event loop reaches it.
			super(app2, 0.0);
			this.enu = enu;
		}
	}
	
	//for LED
	
	public void playLEDAnimation_DoubleMissile(int duration){
		drone.setLEDAnimation(ARDrone.LED.DOUBLE_MISSILE, 10, duration);
	}
	public void playLEDAnimation_BlinkOrange(int duration){
		drone.setLEDAnimation(ARDrone.LED.BLINK_ORANGE, 10, duration);
	}

}
