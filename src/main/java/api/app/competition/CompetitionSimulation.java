/*
 * Counts the CompetitionApp instances on simulation nodes whose computationPerformed flag is set.
 * Since done stays true, terminationProperty returns true when at most one computed and false when
 * two or more did.
 */
package api.app.competition;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

class CompetitionSimulation extends SimEngine {

	public boolean terminationProperty(SimWorld world) {
		boolean done = true;
		int computationPerformed = 0;
		for (SimModel n : world.allModels())
			if (n instanceof SimNode)
				for (CyberApplication an : n.allApplications()) {
					if (an instanceof CompetitionApp) {
						CompetitionApp can = (CompetitionApp) an;
						if (can.computationPerformed)
							computationPerformed++;
					}
				}
		return computationPerformed > 1 ? false : done;
	}

	public SimWorld createSimWorld() {
		return new CompetitionWorld();
	}
}
