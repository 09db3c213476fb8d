/*
 * Simulation engine whose world factory supplies the swarm world of robots.
 */
package api.app.net.swarm.alt;

import api.SimEngine;
import api.SimWorld;

class SwarmSimulation extends SimEngine {
	@Override
	public SimWorld createSimWorld() {
		return new SwarmWorld();
	}
}
