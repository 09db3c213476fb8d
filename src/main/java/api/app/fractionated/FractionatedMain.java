/*
 * Entry point that creates a FractionatedSimulation and runs it.
 */
package api.app.fractionated;

import java.io.IOException;

class FractionatedMain {
	public static void main(String[] args) throws IOException {
		FractionatedSimulation sim = new FractionatedSimulation();
		sim.run();
	}
}
