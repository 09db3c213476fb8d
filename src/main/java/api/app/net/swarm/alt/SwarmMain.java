/*
 * Entry point that builds the swarm simulation engine and runs it.
 */
package api.app.net.swarm.alt;

import java.io.IOException;

class SwarmMain {
	public static void main(String[] args) throws IOException {
		SwarmSimulation sim = new SwarmSimulation();
        sim.run();
	}
}
