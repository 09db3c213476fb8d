/*
 * Entry point that creates and runs a NetSampleSimulation.
 */
package api.app.oldnet;

import java.io.IOException;

class NetSampleMain {
    public static void main(String[] args) throws IOException {
        NetSampleSimulation sim = new NetSampleSimulation();
        sim.run();
    }
}
