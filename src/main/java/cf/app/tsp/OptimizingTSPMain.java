/*
 * Program entry: builds the launcher and runs it, passing IOException out of main.
 */
package cf.app.tsp;

import java.io.IOException;

class OptimizingTSPMain {
	public static void main(String args[]) throws IOException {
		OptimizingTSPLauncher sim = new OptimizingTSPLauncher();
		sim.run();
	}
}
