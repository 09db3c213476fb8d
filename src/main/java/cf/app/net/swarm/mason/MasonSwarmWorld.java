/*
 * Builds a simulated world with NODES SimNodes. Each node hosts one MasonSwarmSample, and the
 * world's environment is passed to that sample.
 */
package cf.app.net.swarm.mason;

import cf.app.net.framework.mason.MasonNetWorld;
import cf.sim.SimNode;

/**
 *	Create one MasonSwarmSample on a node
 */
public class MasonSwarmWorld extends MasonNetWorld
{
	private static final int NODES = 1;

	/**
	 * Keeps the samples referenced; index i matches nodes[i].
	 */
	private MasonSwarmSample[] apps = new MasonSwarmSample[NODES];

	public MasonSwarmWorld()
	{
		SimNode[] nodes = new SimNode[NODES];

		for (int i = 0; i < NODES; i++) {
			nodes[i] = new SimNode(this, "node" + i);

			apps[i] = new MasonSwarmSample(nodes[i], this);
			apps[i].setEnvironment(environment);
		}
	}
}
