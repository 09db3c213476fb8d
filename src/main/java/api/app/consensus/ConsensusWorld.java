/*
 * Sets up two nodes, each running a ConsensusApp that must reach a shared proposal.
 */
package api.app.consensus;

import api.SimNode;
import api.SimWorld;

public class ConsensusWorld extends SimWorld {

	public ConsensusWorld() {
		new ConsensusApp(new SimNode(this, "node1"));
		new ConsensusApp(new SimNode(this, "node2"));
	}
}
