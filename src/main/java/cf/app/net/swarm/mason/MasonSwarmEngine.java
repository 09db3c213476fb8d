/*
 * Supplies the simulation engine with a new MasonSwarmWorld whenever createSimWorld is called.
 */
package cf.app.net.swarm.mason;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

/**
 * 	Create a MasonSwarmWorld
 */
class MasonSwarmEngine extends SimEngine
{
	@Override
	public SimWorld createSimWorld()
	{
		return new MasonSwarmWorld();
	}
}
