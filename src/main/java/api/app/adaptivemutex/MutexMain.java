/*
 * Entry point that builds the adaptive mutex simulation and runs it.
 */
package api.app.adaptivemutex;

import java.io.IOException;

class MutexMain {
	public static void main (String[] args) throws IOException {
    MutexSimulation sim = new MutexSimulation();
		sim.run();
	}
}
