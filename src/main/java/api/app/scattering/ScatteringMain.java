package api.app.scattering;

import java.io.IOException;

class ScatteringMain {
    public static void main (String[] args) throws IOException {
        // Entry point: builds the scattering simulation and runs it.
        ScatteringSimulation sim = new ScatteringSimulation();
        sim.run();
    }
}
