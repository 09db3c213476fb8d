/*
 * Entry point that builds and runs the optimization simulation.
 */
package api.app.optimization;

import java.io.IOException;

class OptimizingMain {
    public static void main (String[] args) throws IOException {
        OptimizingSimulation sim = new OptimizingSimulation();
        sim.run();
    }
}
