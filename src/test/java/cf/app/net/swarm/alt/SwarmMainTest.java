package cf.app.net.swarm.alt;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class SwarmMainTest {
	@Test public void theSwarmReachesTheStartGoalAndTheNetTakesABranch() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(2500);
			SwarmMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains(" goal 100.0 100.0 reached at time "));
			// IF0 fires only once the goal (100,100) is satisfied; F0 then leads to G1 or G2
			assertTrue(out, out.contains("@F0\t") && (out.contains("@G1\t") || out.contains("@G2\t")));
		} finally {
			r.restore();
		}
	}
}
