/*
 * Real-mode engine whose world is an OptimizingRealWorld.
 */
package cf.app.optimizing;

import cf.real.RealEngine;
import cf.real.RealWorld;

class OptimizingRealEngine extends RealEngine {

	public RealWorld createRealWorld() {
		return new OptimizingRealWorld();
	}
}
