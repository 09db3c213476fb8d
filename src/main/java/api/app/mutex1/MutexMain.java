package api.app.mutex1;

import java.io.IOException;

// simple entry for the mutex1 exemplar

class MutexMain {
    /**
     * Entry point; builds the mutex1 engine and runs it.
     */
    public static void main(String[] args) throws IOException {
	MutexSimulation sim = new MutexSimulation();
	sim.run();
    }
}
