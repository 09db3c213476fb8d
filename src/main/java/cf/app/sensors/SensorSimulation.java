/*
 * Simulation engine whose createSimWorld returns a fresh SensorWorld.
 */
package cf.app.sensors;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class SensorSimulation extends SimEngine {

    public SimWorld createSimWorld() {
        return new SensorWorld();
    }
}
