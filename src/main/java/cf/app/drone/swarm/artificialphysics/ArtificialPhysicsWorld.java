/*
 * Drone position world that, once the superclass constructor has set it up, also creates an
 * ArtificialPhysicsApp tied to this world's node and drone app.
 */
package cf.app.drone.swarm.artificialphysics;

import cf.app.drone.DronePositionApp;
import cf.app.drone.DronePositionWorld;
import cf.app.mason.artificialphysics.ArtificialPhysicsApp;
import cf.real.ardrone.devices.sensor.ENUPosition;

public class ArtificialPhysicsWorld extends DronePositionWorld {
	ArtificialPhysicsApp apapp;
	public ArtificialPhysicsWorld(final String ipAddress, final ENUPosition initENU, final DronePositionApp.APP_MODE mode) {
		super(ipAddress, initENU, mode);
		System.out.println("CreateArtificialPhysicsWorld");
		// node and droneapp are inherited fields, read here only after super has run; the four
		// numbers are passed through unchanged.
		apapp = new ArtificialPhysicsApp(node, droneapp, -20, -20, 20, 20);
	}
}
