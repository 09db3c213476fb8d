/*
 * Starts the optimizing example with either the real engine or the simulated engine, chosen by
 * Param.RealMode.
 */
package cf.app.optimizing;

import cf.common.Param;

import java.io.IOException;

class OptimizingMain {

	public static void main(String[] args) throws IOException {

		if (Param.RealMode) {
			OptimizingRealEngine real = new OptimizingRealEngine();
			real.run();
		} else {
			OptimizingSimEngine sim = new OptimizingSimEngine();
			sim.run();
		}
	}
}
