/*
 * Entry point that builds the consensus simulation and runs it.
 */
package api.app.consensus;

import java.io.IOException;

class ConsensusMain {
	public static void main(String[] args) throws IOException {
		ConsensusSimulation sim = new ConsensusSimulation();
		sim.run();
	}
}
