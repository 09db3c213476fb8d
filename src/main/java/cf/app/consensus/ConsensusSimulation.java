package cf.app.consensus;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

class ConsensusSimulation extends SimEngine {

	@Override
	public boolean terminationProperty(SimWorld world) {
		boolean agreed = false; // assume not all nodes have agreed
		// first check whether all nodes have voted
		for (Model n : world.allModels())
			if (n instanceof SimNode)
				for (CyberApplication an : n.allApplications())
					if (an instanceof ConsensusApp) {
						ConsensusApp can = (ConsensusApp) an;
						if (can.myproposal < 0)
							return agreed;
					}
		// then check whether they have all agreed
		for (Model n : world.allModels())
			if (n instanceof SimNode)
				for (Model m : world.allModels())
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
		// all conditions are now satisfied, can terminate
		agreed = true;
		return agreed;
	}

	@Override
	public SimWorld createSimWorld() {
		return new ConsensusWorld();
	}

}
