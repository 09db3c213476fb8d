/*
 * Flies the first drone through a fixed sequence of compass headings, starting in REAL mode by
 * default. After takeoff it schedules a direction event 5.0 later. Each direction event turns the
 * drone with a gyro heading program, and that program's finish event posts the next direction 3.0
 * later: N, then S, E and W. The W heading of 270 maps to "X", which matches no direction, so
 * cleanup lands the drone, waits four seconds and exits the process.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.real.ardrone.devices.program.FlightProgramFinishedEvent;
import cf.real.ardrone.devices.program.SetHeadingProgramGyro;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class CompassTestApp extends DroneDemoApp {

	public static void main(String[] args) {
		DroneDemoApp.main(args, CompassTestApp.class, DroneDemoApp.APP_MODE.REAL);
	}

	public CompassTestApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node, drones, ipAddresses, initENU);
	}


	protected void run() throws Exception {

		// Blocks until every drone reports a position, so takeoff never starts without position
		// data.
		waitForPositionInfo();

		drones[0].Takeoff();

		postEvent(new CompassAppEvent(this, 5.0, "N"));
	}


	private void cleanup() {
		drones[0].Landing();
		try {
			// Gives the landing command time to act before System.exit ends the process.
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}


	@Override
	public void handleEvent(ApplicationEvent e) {
		// Lets the base class handle run, shutdown and calibration-finished events first.
		super.handleEvent(e);

		if (e instanceof CompassAppEvent) {
			String dir = ((CompassAppEvent)e).direction;
			double heading;
			System.out.println("Time to face "+dir);
			if (dir.equals("N"))
				heading = 0;
			else if (dir.equals("W"))
				heading = 270;
			else if (dir.equals("S"))
				heading = 180;
			else if (dir.equals("E"))
				heading = 90;
			else {
				cleanup();
				return;
			}
			executors[0].call(new SetHeadingProgramGyro(heading));

		} else if (e instanceof FlightProgramFinishedEvent
				&& ((FlightProgramFinishedEvent)e).program instanceof SetHeadingProgramGyro) {
			double target = ((SetHeadingProgramGyro)((FlightProgramFinishedEvent)e).program).target;
			System.out.println("Faced.");

			String direction;
			if (target == 0)
				direction = "S";
			else if (target == 180)
				direction = "E";
			else if (target == 90)
				direction = "W";
			else 
				direction = "X";
			postEvent(new CompassAppEvent(this, 3.0, direction));
		}

	}



	class CompassAppEvent extends ApplicationEvent {

		public String direction;

		public CompassAppEvent(CyberApplication app, double activationDelay, String direction) {
			super(app, activationDelay);
			this.direction = direction;
		}

	}


}
