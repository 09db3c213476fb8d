/*
 * Entry point that builds the 2D scattering simulation engine and runs it.
 */
package cf.app.mason.scattering2d;

import java.io.IOException;

class ScatteringMain2D {

	public static void main(String[] args) throws IOException {

		ScatteringSimulation2D sim = new ScatteringSimulation2D();
		sim.run();
	}
}
