/*
 * Connects the engine to MutexWorld and checks mutual exclusion: the world passes only while at
 * most one MutexApp is critical.
 */
package api.app.mutex1;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

// the Mutex1 simulation class

class MutexSimulation extends SimEngine {

    public boolean invariantProperty(SimWorld world) {
	int critical = 0;
	for (SimModel m : world.allModels())
	    if (m instanceof SimNode) {
		SimNode sn = (SimNode)m;
		for (CyberApplication app: sn.allApplications())
		    { MutexApp mn = (MutexApp)app;
			if (mn.critical) critical++;
		    }
	    }
	// Two or more critical apps give false; zero or one give true.
	return (critical > 1) ? false : true;
    }
	
    public SimWorld createSimWorld() {
	return new MutexWorld();
    }
}
