/*
 * Tests flying to a home position, either fixed coordinates or the drone's current fix, after a
 * timed countdown. `run` picks the home position and delay from `PMODE`, builds a `GoToProgram`
 * and posts the first `GPSTestDelayEvent`. `handleEvent` advances WARNING, then TAKEOFF, then
 * FLIGHT with further delays, and lands when the GoTo finishes.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.CyberNode;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.program.FlightProgram;
import cf.real.ardrone.devices.program.FlightProgramFinishedEvent;
import cf.real.ardrone.devices.program.GoToProgram;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class GPSTestApp extends DroneDemoApp {

	private static final double TARGET_LATITUDE = 37.42263;
	private static final double TARGET_LONGITUDE = -122.17576833333334;
	
	/**
	 * TARGETED flies to the fixed coordinates, starting at the TAKEOFF stage.
	 */
	private static final PROGRAM_MODE PMODE = PROGRAM_MODE.TARGETED; 
	FlightProgram program;
	
	enum PROGRAM_MODE {
		STAND_BY,
		HOMING,
		TARGETED
	};
	
	public static void main(String[] args) {
		DroneDemoApp.main(args, GPSTestApp.class, APP_MODE.REAL);
	}

	public GPSTestApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node, drones, ipAddresses, initENU);
	}

	@Override
	protected void run() throws Exception {
		DronePositionKnowledge pos = null;
		boolean maintain = false;
		// Defaults used by HOMING: 10 seconds, then the WARNING stage.
		double delay = 10.0;
		
		GPSTestDelayEvent.STAGE startingStage = GPSTestDelayEvent.STAGE.WARNING;
		
		System.out.println("Determining Home position");

		switch( PMODE ) {
			case TARGETED:
				startingStage = GPSTestDelayEvent.STAGE.TAKEOFF;
				delay = 2.0;
				pos = new DronePositionKnowledge(this, TARGET_LATITUDE, TARGET_LONGITUDE, 0, 0);
				break;
			// Falls through into HOMING, so STAND_BY also waits for a live position, with
			// `maintain` set to true.
			case STAND_BY:
				startingStage = GPSTestDelayEvent.STAGE.TAKEOFF;
				delay = 2.0;
				maintain = true;
				//break -> go to HOMING
			case HOMING:
				while (pos == null || (pos != null && Double.isNaN(pos.latitude))){
					pos = ((RealDrone) this.drones[0]).getPosition();
				}
				break;
		}
		// `maintain` is true only in STAND_BY mode.
		program = new GoToProgram(pos, maintain);
		
		System.out.println("Home position determined: " + pos);
		
		System.out.println("Returning home in " + delay + " seconds");
		
		// From this post, TARGETED starts the GoTo after 2 + 4 = 6 seconds, and HOMING after 10 +
		// 5 + 4 = 19.
		postEvent(new GPSTestDelayEvent(this, delay, startingStage));

	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		super.handleEvent(e);

		if (e instanceof GPSTestDelayEvent) {
			switch (((GPSTestDelayEvent)e).stage){
			case WARNING:
				System.out.println("FIVE SECOND WARNING");
				postEvent(new GPSTestDelayEvent(this, 5.0, GPSTestDelayEvent.STAGE.TAKEOFF));
				break;
			case TAKEOFF:
				System.out.println("Returning home");
				// Takes off directly rather than through a program, so no
				// `FlightProgramFinishedEvent` follows it; the 4-second delay stands in for
				// waiting on one.
				drones[0].Takeoff();
				postEvent(new GPSTestDelayEvent(this, 4.0, GPSTestDelayEvent.STAGE.FLIGHT));
				break;
			case FLIGHT:
				executors[0].call(program);
				break;
			}
			// Delay events stop here and never reach the finished-event check.
			return;
		}
		
		if (e instanceof FlightProgramFinishedEvent) {
			// The local `program` shadows the field of the same name.
			FlightProgram program = ((FlightProgramFinishedEvent) e).program;
			if( program instanceof GoToProgram) { 
				System.out.println("Made it!");
				drones[0].Landing();
			}
		}
	}
}
