package api.app.net.example;

import api.SimEngine;
import api.SimWorld;

/**
 *  The simulation engine for the sample net applications
 */

class NetSampleSimulation extends SimEngine {

    /**
     * Every run uses a NetSampleWorld.
     */
    public SimWorld createSimWorld() { return new NetSampleWorld(); }

}
