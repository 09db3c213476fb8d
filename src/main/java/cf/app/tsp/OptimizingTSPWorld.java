/*
 * Builds a world of eight real nodes, each hosting one OptimizingTSPApp, with the first node set
 * as the network node and given a single neighbor.
 */
package cf.app.tsp;

import cf.real.RealNode;
import cf.real.RealWorld;

class OptimizingTSPWorld extends RealWorld {
	public OptimizingTSPWorld() {

		RealNode node = new RealNode(this, "node1");
		RealNode node2 = new RealNode(this, "node2");
		RealNode node3 = new RealNode(this, "node3");
		RealNode node4 = new RealNode(this, "node4");
		RealNode node5 = new RealNode(this, "node5");
		RealNode node6 = new RealNode(this, "node6");
		RealNode node7 = new RealNode(this, "node7");
		RealNode node8 = new RealNode(this, "node8");

		setNetworkNode(node);
		addNeighbor("peer1.example");

		// Each app reads the city file in its constructor, so the file must be present for all
		// eight.
		new OptimizingTSPApp(node);
		new OptimizingTSPApp(node2);
		new OptimizingTSPApp(node3);
		new OptimizingTSPApp(node4);
		new OptimizingTSPApp(node5);
		new OptimizingTSPApp(node6);
		new OptimizingTSPApp(node7);
		new OptimizingTSPApp(node8);
	}
}
