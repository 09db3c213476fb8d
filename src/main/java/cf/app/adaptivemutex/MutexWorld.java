/*
 * Builds three nodes, each running one MutexApp, joined pairwise by persistent symmetric links so
 * that each node is linked directly to the other two.
 */
package cf.app.adaptivemutex;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class MutexWorld extends SimWorld {

  public
  MutexWorld()
    {
    SimNode node0 = new SimNode(this, "node0");
    SimNode node1 = new SimNode(this, "node1");
    SimNode node2 = new SimNode(this, "node2");

    new MutexApp(node0);
    new MutexApp(node1);
    new MutexApp(node2);

    SimLink l;
    l = addSymmetricLink(node0, node1, LinkType.Persistent);
    // handleLinkChange is called with true for each link as soon as that link is added.
    this.handleLinkChange(true, l);
    l = addSymmetricLink(node0, node2, LinkType.Persistent);
    this.handleLinkChange(true, l);
    l = addSymmetricLink(node1, node2, LinkType.Persistent);
    this.handleLinkChange(true, l);
    }
}
