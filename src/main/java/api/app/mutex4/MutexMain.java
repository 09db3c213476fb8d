package api.app.mutex4;

import java.io.IOException;

class MutexMain {

    /**
     * The world to run comes from MutexSimulation.createSimWorld.
     */
    public static void main(String argv[]) throws IOException {

        // create the simulation engine
        MutexSimulation engine = new MutexSimulation();

        // start the simulation
        engine.run();
    }
}
