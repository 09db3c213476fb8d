/*
 * Simulation engine whose world is a ComputingWorld; no termination property is overridden here.
 */
package api.app.computing;

import api.SimEngine;
import api.SimWorld;

class ComputingSimulation extends SimEngine {

	public SimWorld createSimWorld() {
		return new ComputingWorld();
	}
}
