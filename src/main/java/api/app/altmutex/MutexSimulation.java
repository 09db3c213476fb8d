/*
 * Engine for the token mutex run. It supplies a MutexWorld with two nodes and a check that at most
 * one application is in its critical section.
 */
package api.app.altmutex;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

class MutexSimulation extends SimEngine {

	/**
	 * Counts critical applications across every SimNode and returns false once the count exceeds
	 * one. Each application is cast to MutexApp, so any other application type would throw
	 * ClassCastException.
	 */
	public boolean invariantProperty (SimWorld world) {
		boolean z = true;
    int critical = 0;
		for (SimModel m:world.allModels()) {
			if (m instanceof SimNode) {
				SimNode sn = (SimNode)m;
				for (CyberApplication app:sn.allApplications()) {
					MutexApp mn = (MutexApp)app;
          if (mn.critical) {
						critical++;
					}
				}
			}
		}
		if (critical > 1) {
			z = false;
		}
		return z;
	}

	public SimWorld createSimWorld () { return new MutexWorld(); }

}
