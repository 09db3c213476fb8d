/*
 * Runs the two-node mutex world and supplies a safety check. invariantProperty walks every
 * SimNode, counts the applications whose critical flag is set, and returns false when more than
 * one is in its critical section at the same time.
 */
package api.app.lamportmutex;

import java.util.Iterator;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

class MutexSimulation extends SimEngine {
	public boolean invariantProperty(SimWorld world) {
		boolean res = true;
		int critical = 0;
		MutexApp mn;
		SimNode sn;
		Iterator<SimModel> iter1 = world.allModels().iterator();
		while(iter1.hasNext()) {
			SimModel m = iter1.next();
			if(m instanceof SimNode) {
				sn = (SimNode) m;
				Iterator<CyberApplication> iter2 = sn.allApplications().iterator();
				while(iter2.hasNext()) {
					CyberApplication app = iter2.next();
					// This cast relies on every application in MutexWorld being a MutexApp.
					mn = (MutexApp) app;
					if(mn.critical) critical++;
				}
			}			
		}
		if(critical > 1) res = false;
		return(res);
	}

	public SimWorld createSimWorld() {return(new MutexWorld());}
}
