/*
 * Simulation engine whose world is a SensorWorld built by createSimWorld.
 */
package cf.app.sensorrobots;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class SensorSimulation extends SimEngine {

    public SimWorld createSimWorld() {
        return new SensorWorld();
    }

}
