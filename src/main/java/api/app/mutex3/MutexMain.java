package api.app.mutex3;

import java.io.IOException;

// simple entry for the mutex3 exemplar

class MutexMain {
    /**
     * Entry point; builds the mutex3 engine and runs it.
     */
    public static void main(String[] args) throws IOException {
	MutexSimulation sim = new MutexSimulation();
	sim.run();
    }
}
