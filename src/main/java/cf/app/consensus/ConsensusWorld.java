/*
 * Builds two nodes, each running a ConsensusApp, joined by one persistent symmetric link passed to
 * handleLinkChange with true.
 */
package cf.app.consensus;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class ConsensusWorld extends SimWorld {

	public ConsensusWorld() {

		SimNode node1 = new SimNode(this, "node1");
		SimNode node2 = new SimNode(this, "node2");

		new ConsensusApp(node1);
		new ConsensusApp(node2);

		SimLink l = addSymmetricLink(node1, node2, LinkType.Persistent);
		handleLinkChange(true, l);

	}

}
