/*
 * Builds a fully connected three-node world: node1 runs the producer, node2 and node3 each run a
 * competing worker, and every pair gets a persistent symmetric link passed to handleLinkChange
 * with true.
 */
package cf.app.competition;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class CompetitionWorld extends SimWorld {

	public CompetitionWorld() {

		SimNode node1 = new SimNode(this, "node1");
		SimNode node2 = new SimNode(this, "node2");
		SimNode node3 = new SimNode(this, "node3");

		new ProductionApp(node1);
		new CompetitionApp(node2);
		new CompetitionApp(node3);

		SimLink l = addSymmetricLink(node1, node2, LinkType.Persistent);
		handleLinkChange(true, l);

		l = addSymmetricLink(node1, node3, LinkType.Persistent);
		handleLinkChange(true, l);

		l = addSymmetricLink(node2, node3, LinkType.Persistent);
		handleLinkChange(true, l);

	}

}
