/*
 * Entry point that builds a ScatteringSimulation2D and runs it.
 */
package lf.app.mason.scattering2d;

import java.io.IOException;

class ScatteringMain2D {

  public static void main(String[] args) throws IOException {
		
    ScatteringSimulation2D sim = new ScatteringSimulation2D();
    sim.run();
		
  }
}
