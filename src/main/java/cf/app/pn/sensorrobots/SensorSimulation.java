package cf.app.pn.sensorrobots;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class SensorSimulation extends SimEngine{

    /**
     * Create a new world instance.
     * @return the created world instance.
     */
    public SimWorld createSimWorld() {
        // Returns a new SensorWorld on every call, so its nodes and places are built again each
        // time.
        return new SensorWorld();
    }
}
// END SENSOR SIMULATION
