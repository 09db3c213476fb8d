/*
 * Real-mode engine whose createRealWorld builds a ReducedSwarmWorld, which creates two nodes, each
 * with a sample.
 */
package cf.app.net.swarm.reduced;

import cf.real.RealEngine;
import cf.real.RealWorld;

/**	Engine for ReducedSwarmWorld
 */
class ReducedSwarmReal extends RealEngine
{
	@Override
	public RealWorld createRealWorld()
	{
		return new ReducedSwarmWorld();
	}
}
