/*
 * Supplies a SensorWorld as the simulated world.
 */
package api.app.sensorrobots;

import api.SimEngine;
import api.SimWorld;

class SensorSimulation extends SimEngine {
    public SimWorld createSimWorld () {
        return new SensorWorld();
    }
}
