package cf.app.mason.simulatedannealing;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class SimulatedAnnealingMainTest {
	@Test public void theSwarmReachesItsFirstGoalAndMovesOn() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(600);
			SimulatedAnnealingMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("goal reached at time"));
			assertTrue(out, out.contains("posting phase: 2"));
			// SA's own invariant (a neighbour closer than 10) is judged: the robots keep about R apart
			assertTrue(out, out.contains("Invariant Property satisfied: false"));
		} finally {
			r.restore();
		}
	}
}
