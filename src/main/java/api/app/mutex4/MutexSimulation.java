/*
 * Checks the mutual exclusion invariant over the whole world by counting the applications that are
 * in their critical state on every node, and builds its world from MutexWorld.
 */
package api.app.mutex4;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

/**
 *  The simulation engine for the mutual exclusion application
 */

class MutexSimulation extends SimEngine {

    public boolean invariantProperty(SimWorld world) {

        int critical = 0;

        // collect the nodes in the simulation
        for (SimModel m : world.allModels()) {
            if (m instanceof SimNode) {
                SimNode sn = (SimNode)m;
                for (CyberApplication app : sn.allApplications()) {
                    // The cast assumes every application on every node is a MutexApp; any other
                    // application type would throw a ClassCastException here.
                    MutexApp mn = (MutexApp) app;
                    if (mn.critical) {
                        critical += 1;
                    }
                }
            }
        }
        // Zero or one critical application keeps the invariant; two or more break it.
        if (critical > 1) {
            return false;
        } else {
            return true;
        }

    }

    public SimWorld createSimWorld() { return new MutexWorld(); }

}
