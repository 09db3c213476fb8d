/*
 * Entry point that builds the 3D scattering simulation engine and runs it.
 */
package cf.app.mason.scattering3d;

import java.io.IOException;

class ScatteringMain3D {

	public static void main(String[] args) throws IOException {

		ScatteringSimulation3D sim = new ScatteringSimulation3D();
		sim.run();
	}
}
