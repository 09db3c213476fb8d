/*
 * Runs the scattering scenario in a ScatteringWorld and, through invariantProperty, checks that
 * every ScatteringApp still has at least one other app within distance 10, measured from live
 * device positions rather than from the apps' own tables.
 */
package cf.app.scattering;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

class ScatteringSimulation extends SimEngine {

    double distance (ScatteringApp san, ScatteringApp sam) {
        double dx = san.posx() - sam.posx();
        double dy = san.posy() - sam.posy();
        return Math.sqrt(dx * dx + dy * dy); 
    }

    public int countNeighbors (SimWorld world, ScatteringApp san) {
        int c = 0;
        for (Model m : world.allModels()) {
            if (m instanceof SimNode) {
                for (CyberApplication am : m.allApplications()) {
                    // Every application on a SimNode must be a ScatteringApp, or this cast throws.
                    ScatteringApp sam = (ScatteringApp) am;
                    // The identity check excludes san itself; for example, nodes at x=0 and x=9
                    // are 9 apart and count as neighbors.
                    if (!(san == sam)
                        && distance(san, sam) < 10.0)
                        c = c + 1;
                }
            }
        }
        return c;
    }

    public boolean invariantProperty (SimWorld world) {
        for (Model n : world.allModels()) {
            if (!(n instanceof SimNode))
                continue;
            for (CyberApplication an : n.allApplications()) {
                ScatteringApp san = (ScatteringApp) an;
                if (countNeighbors(world, san) == 0)
                    return false;
            }
        }
        return true;
    }

    public SimWorld createSimWorld() {
        return new ScatteringWorld();
    }

}
