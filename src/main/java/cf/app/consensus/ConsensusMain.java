/*
 * Entry point that builds the consensus simulation and runs it.
 */
package cf.app.consensus;

import java.io.IOException;

class ConsensusMain {

	public static void main(final String[] args) throws IOException {
		ConsensusSimulation sim = new ConsensusSimulation();
		sim.run();
	}

}
