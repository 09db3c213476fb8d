/*
 * Broadcasts abort knowledge over and over, starting in DUMMY mode by default. Once every drone's
 * calibration has finished, run schedules an abort event 0.5 later. Each handled abort event posts
 * DroneAppAbortKnowledge and schedules another abort event 0.5 later, so the broadcast repeats
 * until the process ends.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

/***
 * Simple application to abort a drone mission.
 *
 */
public class DroneAbortApp extends DroneDemoApp {


	public DroneAbortApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node, drones, ipAddresses, initENU);
	}

	public static void main(String[] args) {		
		DroneDemoApp.main(args,DroneAbortApp.class,APP_MODE.DUMMY);
	}


	protected void run() throws Exception {
		System.out.println("Starting abort cycle");
		postEvent(new DroneAppAbortEvent(this,.5));
	}

	/**
	 * Replaces the inherited handler with one that does nothing, so abort knowledge never makes
	 * this app land its own drones.
	 */
	public void handleKnowledge(ApplicationKnowledge k) {

	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		super.handleEvent(e);
		if (e instanceof DroneAppAbortEvent) {
			postAbortKnowledge();
		}
	}


	public void postAbortKnowledge() {
		log("Posting Drone App Abort Knowledge");
		System.out.println("ABORTING DRONE MISSION");
		postKnowledge(new DroneAppAbortKnowledge(this));
		postEvent(new DroneAppAbortEvent(this,.5));
	}


	public class DroneAppAbortEvent extends ApplicationEvent {
		public DroneAppAbortEvent(CyberApplication app, double activationDelay) {
			super(app, activationDelay);
		}
	}

}
