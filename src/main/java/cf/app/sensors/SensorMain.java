/*
 * Entry point that builds a SensorSimulation and runs it.
 */
package cf.app.sensors;

import java.io.IOException;

class SensorMain {
    public static void main(String args[]) throws IOException {
       SensorSimulation sim = new SensorSimulation();
       sim.run();
    }
}
