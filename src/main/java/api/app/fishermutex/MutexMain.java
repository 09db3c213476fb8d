/*
 * Entry point that creates a MutexSimulation and runs it.
 */
package api.app.fishermutex;

import java.io.IOException;

class MutexMain {
	public static void main(String[] args) throws IOException {
		MutexSimulation sim = new MutexSimulation();
		sim.run();
	}
}
