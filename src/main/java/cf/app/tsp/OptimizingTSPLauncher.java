/*
 * Plugs OptimizingTSPWorld into the real engine as the world it runs.
 */
package cf.app.tsp;

import cf.real.RealEngine;
import cf.real.RealWorld;

class OptimizingTSPLauncher extends RealEngine {

	public RealWorld createRealWorld() {
		return new OptimizingTSPWorld();
	}

}
