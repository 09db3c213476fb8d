/*
 * Entry point that builds and runs the sensor-robot simulation.
 */
package api.app.sensorrobots;

import java.io.IOException;

class SensorMain {
    public static void main (String[] args) throws IOException {
        SensorSimulation sim = new SensorSimulation();
        sim.run();
    }
}
