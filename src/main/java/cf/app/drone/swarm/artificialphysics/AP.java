/*
 * Drone position engine whose only specialization is building an ArtificialPhysicsWorld from the
 * engine's address, starting ENU position and mode.
 */
package cf.app.drone.swarm.artificialphysics;

import cf.app.drone.DronePositionEngine;
import cf.real.RealWorld;

class AP extends DronePositionEngine {

	public AP(String[] args) {
		super(args);
	}

	@Override
	public RealWorld createRealWorld() {
		return new ArtificialPhysicsWorld(ipAddress, initENU, mode);
	}

}
