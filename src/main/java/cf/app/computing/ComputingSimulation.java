/*
 * Supplies the two-node interval-gossip world to the simulation engine.
 */
package cf.app.computing;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class ComputingSimulation extends SimEngine {

	@Override
	public SimWorld createSimWorld() {
		return new ComputingWorld();
	}

}
