/*
 * Entry point that builds a SensorSimulation and runs it; an IOException from run propagates out
 * of main.
 */
package cf.app.sensorrobots;

import java.io.IOException;

class SensorMain {

    public static void main (String[] args) 
        throws IOException {
        SensorSimulation sim = new SensorSimulation();
        sim.run();
    }

}
