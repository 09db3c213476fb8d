/*
 * Commands every drone in the inherited drones array to land, one after another, and main starts
 * this app through DroneDemoApp in REAL mode.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

/**
 * Tell the Drones to land.
 */
public class LandingApp extends DroneDemoApp {
	
	public static void main(String[] args) {
		DroneDemoApp.main(args, LandingApp.class, DroneDemoApp.APP_MODE.REAL);
	}
	
	
	public LandingApp(CyberNode node, Drone drones[], String[] ipAddresses, ENUPosition initENU) {
		super(node,drones, ipAddresses, initENU);
	}
	
	@Override
	protected void run() throws Exception {
		// If one Landing call throws, the drones after it in the array are not landed.
		for(Drone d : this.drones) {
			d.Landing();
		}
	}
}
