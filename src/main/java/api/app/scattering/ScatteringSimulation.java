/*
 * Checks the scattering world: a node is a neighbor of another when they are strictly closer than
 * 10, measured from the apps' live positions. invariantProperty holds only if every application on
 * every SimNode has at least one such neighbor. createSimWorld supplies the ScatteringWorld that
 * these checks run on.
 */
package api.app.scattering;

import api.CyberApplication;
import api.SimEngine;
import api.SimModel;
import api.SimNode;
import api.SimWorld;

class ScatteringSimulation extends SimEngine {
    double distance (ScatteringApp san, ScatteringApp sam) {
        double dx = san.posx() - sam.posx();
        double dy = san.posy() - sam.posy();
        return Math.sqrt(dx*dx + dy*dy);
    }
    
    /**
     * Counts other apps within 10 of san; the reference test san != sam keeps san from counting
     * itself.
     */
    public int countNeighbors (SimWorld world, ScatteringApp san) {
        int c = 0;
        for (SimModel m : world.allModels()) if (m instanceof SimNode) for (CyberApplication am : m.allApplications()) {
            // Assumes every application on a SimNode is a ScatteringApp, as in ScatteringWorld.
            ScatteringApp sam = (ScatteringApp)am;
            if (san != sam && distance(san, sam) < 10.0) c++;
        }
        return c;
    }
    
    /**
     * Returns false at the first app with no neighbor; apps at (0,0) and (6,8) are 10 apart and so
     * are not neighbors.
     */
    public boolean invariantProperty (SimWorld world) {
        for (SimModel n : world.allModels()) {
            if (!(n instanceof SimNode)) continue;
            for (CyberApplication an : n.allApplications()) {
                ScatteringApp san = (ScatteringApp)an;
                if (countNeighbors(world, san) == 0) return false;
            }
        }
        return true;
    }
    
    public SimWorld createSimWorld () {
        return new ScatteringWorld();
    }
}
