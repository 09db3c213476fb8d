/*
 * Simulation engine whose world is an OptimizingSimWorld.
 */
package cf.app.optimizing;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class OptimizingSimEngine extends SimEngine {

	public SimWorld createSimWorld() {
		return new OptimizingSimWorld();
	}
}
