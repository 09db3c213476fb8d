/*
 * Entry point that builds the interval-computing simulation and runs it.
 */
package api.app.computing;

import java.io.IOException;

class ComputingMain {
	public static void main(String[] args) throws IOException {
		ComputingSimulation sim = new ComputingSimulation();
		sim.run();
	}
}
