/*
 * Supplies the competition world to the engine and a termination property that counts the
 * CompetitionApps on SimNodes whose computationPerformed flag is set.
 */
package cf.app.competition;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

class CompetitionSimulation extends SimEngine {

	@Override
	public boolean terminationProperty(SimWorld world) {
		boolean terminated = true;
		int computationPerformed = 0;
		for (Model n : world.allModels())
			if (n instanceof SimNode)
				for (CyberApplication an : n.allApplications())
					if (an instanceof CompetitionApp) {
						CompetitionApp can = (CompetitionApp) an;
						if (can.computationPerformed)
							computationPerformed++;
					}
		// The property holds with zero or one such app and fails once two or more have computed.
		if (computationPerformed > 1)
			terminated = false;
		return terminated;
	}

	@Override
	public SimWorld createSimWorld() {
		return new CompetitionWorld();
	}

}
