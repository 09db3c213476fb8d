/*
 * Sets up two nodes, each running a ComputingApp that exchanges min/max intervals.
 */
package api.app.computing;

import api.SimNode;
import api.SimWorld;

public class ComputingWorld extends SimWorld {

	public ComputingWorld() {
		new ComputingApp(new SimNode(this, "node1"));
		new ComputingApp(new SimNode(this, "node2"));
	}
}
