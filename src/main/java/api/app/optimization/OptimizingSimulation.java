/*
 * Supplies an OptimizingWorld as the simulated world.
 */
package api.app.optimization;

import api.SimEngine;
import api.SimWorld;

class OptimizingSimulation extends SimEngine {
    public SimWorld createSimWorld () {
        return new OptimizingWorld();
    }
}
