package api.app.net.example;

import java.io.IOException;

class NetSampleMain {

    /**
     * The world to run comes from NetSampleSimulation.createSimWorld.
     */
    public static void main(String argv[]) throws IOException {

        // create the simulation engine
        NetSampleSimulation engine = new NetSampleSimulation();

        // start the simulation
        engine.run();

    }

}
