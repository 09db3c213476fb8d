/*
 * Entry point that creates the SA engine and starts its run.
 */
package cf.app.mason.simulatedannealing;

import java.io.IOException;

class SimulatedAnnealingMain {
	public static void main(String args[]) throws IOException {
		SA sim = new SA();
		sim.run();
	}
}
