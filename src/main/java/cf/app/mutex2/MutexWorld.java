/*
 * Creates two named SimNodes, each hosting a MutexApp, and links them symmetrically and
 * persistently. The link is reported as up at once.
 */
package cf.app.mutex2;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

// Simple two-node simulator process, using symmetric
// persistent connectivity.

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
