/*
 * Entry point that builds the token mutex simulation and runs it.
 */
package api.app.altmutex;

import java.io.IOException;

class MutexMain {
	public static void main (String[] args) throws IOException {
    MutexSimulation sim = new MutexSimulation();
		sim.run();
	}
}
