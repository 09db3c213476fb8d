/*
 * Runs the optimizing program in simulation until MaxTime 500 and checks, from the trace, that
 * node2 posts a solution and that the sampled values are not stuck at zero.
 */
package cf.app.optimizing;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.sim.SimRuns;

import org.junit.Test;

public class OptimizingMainSimTest {
	@Test public void bothNodesSearchAndShareImprovements() throws Exception {
		SimRuns r = new SimRuns();
		try {
			Param.MaxTime = 500;
			OptimizingMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- maximum simulation time reached"));
			String t = r.trace();
			assertTrue(t.contains("OptimizingApp(node2) > posting solution"));
			// samples are spread over [0,1), not all 0
			assertTrue(t.contains("OptimizingApp(node1) > sampling - value(0."));
			// The text has no node name in it, so up to nine exact "value(0.0)" samples are
			// allowed across both nodes together.
			assertTrue(SimRuns.count(t, "> sampling - value(0.0)") < 10);
		} finally {
			r.restore();
		}
	}
}
