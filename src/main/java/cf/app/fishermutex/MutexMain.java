/*
 * Entry point that builds and runs the mutex simulation.
 */
package cf.app.fishermutex;

import java.io.IOException;

class MutexMain {
	
	public static void main(String[] args) throws IOException {
		MutexSimulation sim = new MutexSimulation();
		sim.run();
	}
}
