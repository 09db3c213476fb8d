/*
 * Simulation engine whose world is a NetSampleWorld.
 */
package api.app.oldnet;

import api.SimEngine;
import api.SimWorld;

class NetSampleSimulation extends SimEngine {
    public SimWorld createSimWorld() {
        return new NetSampleWorld();
    }
}
