/*
 * Entry point that builds the competition simulation and runs it.
 */
package cf.app.competition;

import java.io.IOException;

class CompetitionMain {

	public static void main(final String[] args) throws IOException {
		CompetitionSimulation sim = new CompetitionSimulation();
		sim.run();
	}

}
