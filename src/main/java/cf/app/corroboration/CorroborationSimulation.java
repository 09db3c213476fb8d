/*
 * Supplies the corroboration world through createSimWorld and judges the run by scanning every
 * application on every SimNode for the beacon's detectable flag and for any sensor's confirmed
 * flag.
 */
package cf.app.corroboration;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

/** Simulated corroboration.
 * The property holds when a confirmed detection occurs exactly if the beacon is detectable.
 */
class CorroborationSimulation extends SimEngine {
    CorroborationSimulation() { }

    public boolean terminationProperty(SimWorld world) {
	boolean detectable = false;
	boolean corrDetect = false;

	for (Model n : world.allModels()) {
	    if (n instanceof SimNode) {
		for (CyberApplication an : n.allApplications()) {
		    if (an instanceof BeaconApp) {
			BeaconApp ba = (BeaconApp) an;
			if (ba.detectable) {
			    detectable = true;
			    ba.log("DBG (termProperty): beacon detectable");
			}
		    } else if (an instanceof CorroborationApp) {
			CorroborationApp ca = (CorroborationApp) an;
			if (ca.confirmed) {
			    corrDetect = true;
			    ca.log("DBG (termProperty): confirmed detection");
			}
		    }
		}
	    }
	}
	// True exactly when the two flags agree: a detectable beacon with a confirmed detection, or
	// neither.
	if (detectable) return corrDetect;
	else return !corrDetect;
    }

    public SimWorld createSimWorld() {
	return new CorroborationWorld();
    }
}
