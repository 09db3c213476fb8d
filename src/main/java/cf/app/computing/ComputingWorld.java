/*
 * Builds two nodes, each running a ComputingApp, joined by one persistent symmetric link passed to
 * handleLinkChange with true.
 */
package cf.app.computing;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class ComputingWorld extends SimWorld {

	public ComputingWorld() {

		SimNode node1 = new SimNode(this, "node1");
		SimNode node2 = new SimNode(this, "node2");

		new ComputingApp(node1);
		new ComputingApp(node2);

		SimLink l = addSymmetricLink(node1, node2, LinkType.Persistent);
		handleLinkChange(true, l);

	}

}
