package cf.app.pn.sensorrobots;

import java.io.IOException;

class SensorMain {

    /**
     * Main function of the simulator.
     * @param args Command line arguments
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws IOException {
        SensorSimulation sim = new SensorSimulation();
        // An IOException from run is passed on by main unhandled.
        sim.run();
    }
}
// END SENSOR MAIN
