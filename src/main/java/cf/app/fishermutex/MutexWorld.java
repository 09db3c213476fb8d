/*
 * Two-node world with one MutexApp on each node and a persistent symmetric link, reported as up so
 * owner knowledge flows between the nodes.
 */
package cf.app.fishermutex;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class MutexWorld extends SimWorld {
	public MutexWorld() {
		SimNode node1 = new SimNode(this, "node1");
		SimNode node2 = new SimNode(this, "node2");
		new MutexApp(node1); 
		new MutexApp(node2); 
		SimLink l = addSymmetricLink(node1, node2, LinkType.Persistent);
		handleLinkChange(true, l);
	}

}
