/*
 * Runs the scattering program in simulation with a seeded generator and checks for the end of
 * events, the invariant, a new position from RobotNode9, and simulated time reaching 1000.
 */
package cf.app.scattering;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;
import cf.util.Dist;

import org.junit.Test;

public class ScatteringMainTest {
	/** Steps are random; with this seed no robot drifts out of reach before time 1000. */
	@Test public void robotsScatterUntilTime1000KeepingANeighbour() throws Exception {
		SimRuns r = new SimRuns();
		// The shared generator is saved here and put back in finally, so later tests get the
		// previous one back even if this one fails.
		Dist d = Dist.dist;
		try {
			Dist.dist = new Dist(1);
			ScatteringMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			assertTrue(r.stdout(), r.stdout().contains("Invariant Property satisfied: true"));
			String t = r.trace();
			assertTrue(t.contains("ScatteringApp(RobotNode9) > new position: ("));
			assertTrue(t.contains("--- Simulation Time 1000.000 ---"));
		} finally {
			Dist.dist = d;
			r.restore();
		}
	}
}
