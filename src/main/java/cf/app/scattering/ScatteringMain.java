/*
 * Entry point that builds a ScatteringSimulation and runs it; an IOException from run propagates
 * out of main.
 */
package cf.app.scattering;

import java.io.IOException;

class ScatteringMain {

    public static void main (String[] args) 
        throws IOException {
        ScatteringSimulation sim = new ScatteringSimulation();
        sim.run();
    }
}
