/*
 * Flies one drone to a fixed ENU point and lands, driven by program-finished events. `run` waits
 * for a valid position, builds the main program for the fixed target and starts a takeoff.
 * `handleEvent` then runs the main program after takeoff, lands after a GoTo and terminates after
 * landing.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.CyberNode;
import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.program.FlightProgram;
import cf.real.ardrone.devices.program.FlightProgramFinishedEvent;
import cf.real.ardrone.devices.program.GoToProgram;
import cf.real.ardrone.devices.program.LandingProgram;
import cf.real.ardrone.devices.program.RandomWalkProgram;
import cf.real.ardrone.devices.program.TakeOffProgram;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class ENUWaypointApp extends DroneDemoApp {
	enum PROGRAM_TYPE {
		GOTO,
		RANDOM_WALK,
	};

	private static final double TARGET_EAST = 7;
	private static final double TARGET_NORTH = -3.7;
	
	/**
	 * Fixed at compile time, it selects which main program the switch in `run` builds.
	 */
	private static final PROGRAM_TYPE PTYPE = PROGRAM_TYPE.GOTO; 
	/**
	 * Built in `run` but started only when the takeoff's finished event arrives.
	 */
	FlightProgram mainprogram = null;
	
	public static void main(String[] args) {
		DroneDemoApp.main(args, ENUWaypointApp.class, APP_MODE.REAL);
	}
	
	public ENUWaypointApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node, drones, ipAddresses, initENU);
	}

	@Override
	protected void run() throws Exception {
		DronePositionKnowledge pos = null;
		DronePositionKnowledge target = null;
		
		// Blocks until the drone has a valid latitude, even though the target below does not
		// depend on the current position.
		while (pos == null || Double.isNaN(pos.latitude)){
			pos = ((RealDrone) this.drones[0]).getPosition();
		}
	
		// An absolute ENU target, not an offset from the current position.
		target = new DronePositionKnowledge(this, new ENUPosition(TARGET_EAST, TARGET_NORTH, 0), 0);
		
		switch(PTYPE) {
			case GOTO:
				mainprogram = new GoToProgram(target, false);
				break;
			case RANDOM_WALK:
				mainprogram = new RandomWalkProgram(target);
				break;
			default:
				break;
		}
	
		// The rest of the flight is started from `handleEvent` when this program finishes.
		executors[0].call(new TakeOffProgram(5.0));
		
		System.out.println("Goal("+target.e+","+target.n+")");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Goal," + target.n + "," + target.e);

	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		// Lets the base class handle the event before this class's program chain.
		super.handleEvent(e);

		if (e instanceof FlightProgramFinishedEvent) {
			System.out.println("finish event");
			
			FlightProgram program = ((FlightProgramFinishedEvent) e).program;
			// Only a GoTo finish triggers landing, so when `PTYPE` is RANDOM_WALK its finish
			// leaves the drone airborne.
			if( program instanceof GoToProgram) { 
				System.out.println("Made it!");
				executors[0].call(new LandingProgram(3.0));
			} else if( program instanceof TakeOffProgram) {
				System.out.println("TAKEOFF FINISH");
				executors[0].call(mainprogram);
			} else if( program instanceof LandingProgram) {
				System.out.println("Landing FINISH");
				terminate();
			}
		}
	}

	public void terminate() {
		System.out.println("Terminate ENUWaypointApp.");
		super.terminate();
	}

}
