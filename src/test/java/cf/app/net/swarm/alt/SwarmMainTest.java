package cf.app.net.swarm.alt;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.sim.SimRuns;
import cf.util.Log;

import org.junit.Test;

public class SwarmMainTest {
	@Test public void theSwarmReachesTheStartGoalAndTheNetTakesABranch() throws Exception {
		SimRuns r = new SimRuns();
		int verbosity = Log.Verbosity;
		try {
			System.setProperty("java.awt.headless", "true");
			Log.Verbosity = 0;
			Param.RealMode = false;
			Param.EnableMason = true;
			Param.MaxTime = 2500;
			SwarmMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains(" goal 100.0 100.0 reached at time "));
			// IF0 fires only once the goal (100,100) is satisfied; F0 then leads to G1 or G2
			assertTrue(out, out.contains("@F0\t") && (out.contains("@G1\t") || out.contains("@G2\t")));
		} finally {
			Log.Verbosity = verbosity;
			r.restore();
		}
	}
}
