/*
 * Builds the real-mode setup, which has two nodes, each running an OptimizingApp, with node1
 * passed to setNetworkNode.
 */
package cf.app.optimizing;

import cf.real.RealNode;
import cf.real.RealWorld;

public class OptimizingRealWorld extends RealWorld {

	public OptimizingRealWorld() {
		// create nodes
		RealNode node1 = new RealNode(this, "node1");
		RealNode node2 = new RealNode(this, "node2");
		// create applications
		new OptimizingApp(node1);
		new OptimizingApp(node2);
		// create network
		setNetworkNode(node1);
	}
}
