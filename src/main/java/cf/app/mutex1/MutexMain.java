/*
 * Entry point: builds a MutexSimulation and runs it, letting IOException escape main.
 */
package cf.app.mutex1;

import java.io.IOException;

// Main test simulator.

class MutexMain {
    public static void main(String[] args) throws IOException {
        MutexSimulation sim = new MutexSimulation();
        sim.run();
    }
}
