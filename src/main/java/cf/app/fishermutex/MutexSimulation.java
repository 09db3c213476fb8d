/*
 * Simulation engine that builds a MutexWorld and checks its safety property: at most one MutexApp
 * across all simulated nodes is in its critical section at any moment.
 */
package cf.app.fishermutex;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

class MutexSimulation extends SimEngine {

	@Override
	public boolean invariantProperty(SimWorld world) {
		boolean result = true;
		int critical = 0;
		for(Model m : world.allModels()) {
			if(m instanceof SimNode) {
				SimNode sn = (SimNode) m;
				for(CyberApplication app : sn.allApplications()) {
					// Every application on a SimNode is assumed to be a MutexApp; any other type
					// fails this cast.
					MutexApp mn = (MutexApp) app;
					if(mn.critical) {
						critical++;
					}
				}
			}
		}
		if(critical > 1) {
			result = false;
		}
		return result;
	}
	
	@Override
	public SimWorld createSimWorld() {
		return new MutexWorld();
	}

}
