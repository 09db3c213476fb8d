/*
 * Entry point that builds the computing simulation and runs it.
 */
package cf.app.computing;

import java.io.IOException;

class ComputingMain {

	public static void main(final String[] args) throws IOException {
		ComputingSimulation sim = new ComputingSimulation();
		sim.run();
	}

}
