/*
 * Runs the two-node mutex world returned by createSimWorld and checks through invariantProperty
 * that no two applications are critical together.
 */
package cf.app.mutex2;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

// Simulation checking that at most one application is in its
// critical section.

class MutexSimulation extends SimEngine {
    @Override
    public boolean invariantProperty(SimWorld world) {
        boolean ok = true;
        int critical = 0;
        for (Model m : world.allModels())
            if (m instanceof SimNode) {
                SimNode sn = (SimNode)m;
                for (CyberApplication app : sn.allApplications()) {
                    MutexApp mn = (MutexApp)app;
                    if (mn.critical) critical++;
                }
            }
        return (critical > 1) ? false : ok;
    }

    @Override
    public SimWorld createSimWorld() {
        return new MutexWorld();
    }
}
