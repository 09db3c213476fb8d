package api.app.mutex2;

import java.io.IOException;

// simple entry for the mutex2 exemplar

class MutexMain {
    /**
     * Entry point; builds the mutex2 engine and runs it.
     */
    public static void main(String[] args) throws IOException {
	MutexSimulation sim = new MutexSimulation();
	sim.run();
    }
}
