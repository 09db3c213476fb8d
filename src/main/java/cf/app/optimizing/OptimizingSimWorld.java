/*
 * Builds the simulated setup, which has two nodes, each running an OptimizingApp. The nodes are
 * joined by a symmetric persistent link, which is activated immediately so the apps can exchange
 * solutions from the start.
 */
package cf.app.optimizing;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class OptimizingSimWorld extends SimWorld {

	public OptimizingSimWorld() {
		// create nodes
		SimNode node1 = new SimNode(this, "node1");
		SimNode node2 = new SimNode(this, "node2");
		// create applications
		new OptimizingApp(node1);
		new OptimizingApp(node2);
		// create links
		SimLink l = addSymmetricLink(node1, node2, LinkType.Persistent);
		// activate
		handleLinkChange(true,l);
	}	
}
