/*
 * Checks agreement across all ConsensusApp instances on simulation nodes. terminationProperty
 * returns false as soon as one has no proposal yet (myproposal below 0) or two hold different
 * proposals, and true otherwise.
 */
package api.app.consensus;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

class ConsensusSimulation extends SimEngine {

	public boolean terminationProperty(SimWorld world) {
		boolean agreed = false;
		for (SimModel n : world.allModels()) // every node has a proposal
			if (n instanceof SimNode)
				for (CyberApplication an : n.allApplications()) {
					if (an instanceof ConsensusApp) {
						ConsensusApp can = (ConsensusApp) an;
						if (can.myproposal < 0)
							return agreed;
					}
				}
		// Every ordered pair of nodes, including a node with itself, is compared, so the work
		// grows with the square of the node count.
		for (SimModel n : world.allModels())
			if (n instanceof SimNode)
				for (SimModel m : world.allModels()) // and all nodes agree on the same proposal
					if (m instanceof SimNode)
						for (CyberApplication an : n.allApplications())
							if (an instanceof ConsensusApp)
								for (CyberApplication am : m.allApplications())
									if (am instanceof ConsensusApp) {
										ConsensusApp can = (ConsensusApp) an;
										ConsensusApp cam = (ConsensusApp) am;
										if (can.myproposal != cam.myproposal)
											return agreed;
									}
		agreed = true;
		return agreed;
	}

	public SimWorld createSimWorld() {
		return new ConsensusWorld();
	}
}
