/*
 * Builds the simulated world: one SimNode per drone, each with a position device, fly behavior,
 * drone device and DroneApp, placed at grid-cell centres, then linked to every other drone.
 */
package pado.app.mason.surveillance.optmap;

import cf.sim.SimNode;
import cf.sim.ardrone.devices.SimDrone;
import cf.sim.ardrone.devices.SimFlybehavior;
import cf.sim.drone.Drone;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition3DMason;
import cf.sim.mason.SimWorld3DMason;
import cf.sim.mason.devices.SimPosition3D;

import pado.api.PADOParam;

/**
 * Simulation Environment for simulating 15 drones on 2D grid positions.
 * @extends: SimWorld3DMason
 */
class DroneSimWorld extends SimWorld3DMason {
	
	/** number of drones */
	public static final int NUM_DRONES = 15;

	/** size of grid for allocation (bsize x bsize) */
	public static final int NUM_GRID = 8;
	
	// mission
	SimNode[] drone = new SimNode[NUM_DRONES];

	public DroneSimWorld() {
	    
		// Simulation mode needs a single thread, so any larger NUM_THREADS exits before any node
		// is built.
		if (PADOParam.NUM_THREADS > 1) {
			System.out.println("PADOParam.NUM_THREADS should be 1 for SimMode");
			System.exit(0);
		}
	    
		Drone[] drone_dev = new SimDrone[NUM_DRONES];

		/* Create drone for testing */
		for (int i = 0; i < NUM_DRONES; i++) {
			drone[i] = new SimNode(this, "drone"+i);
			
			// dev
			SimPosition3D pos = new SimPosition3DMason(this, drone[i], "PosDev"+i);
			SimFlybehavior fly = new SimFlybehavior();
			fly.setPositionDev(pos);
			drone_dev[i] = new SimDrone(this, drone[i], "droneDev"+i, fly);

			// position
			int x = i % NUM_GRID;
			int y = i / NUM_GRID;
			double xt = 100.0/(double)NUM_GRID;
			double yt = 100.0/(double)NUM_GRID;
			// Drone i sits at column i mod 8, row i div 8, centred in a 12.5-unit cell, so drone 9
			// is placed at (18.75, 18.75) with height 9.
			pos.setPos(x*xt+(xt/2), y*yt+(yt/2), i*1);
			// The instance is not stored, since its constructor registers it with the drone and
			// position devices.
			new DroneApp(drone[i], drone_dev[i], NUM_GRID, pos, 100, 100, 100);
		}

		/* Setup Links */

		double cost = 1, latency = 0, bandwidth = 100000, errorRate = 0;
		// Each unordered pair gets one symmetric link, 15*14/2 = 105 links, each set up at the
		// start.
		for (int i = 0; i < NUM_DRONES; i++) {
			for (int j = i+1; j < NUM_DRONES; j++) {
				SimLink l = addSymmetricLink(drone[i], drone[j], LinkType.Discovered, 
						cost, latency, bandwidth, errorRate);
				l.initLinkState(true);
			}
		}
	}

}
