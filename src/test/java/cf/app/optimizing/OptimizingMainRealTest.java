/*
 * Runs the optimizing program in real mode for MaxTime 14 at SpeedUp 5. Stdout must show the
 * real-mode and time-limit messages, and the trace must show node1 posting a solution and node2
 * sampling.
 */
package cf.app.optimizing;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.real.RealRuns;

import org.junit.Test;

public class OptimizingMainRealTest {
	@Test public void bothNodesSampleAndPostSolutionsInRealTime() throws Exception {
		RealRuns r = new RealRuns();
		try {
			Param.RealMode = true;
			Param.MaxTime = 14;
			Param.SpeedUp = 5;
			OptimizingMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("running in real mode"));
			assertTrue(r.stdout(), r.stdout().contains("maximum time reached"));
			String trace = r.trace();
			assertTrue(trace.contains("OptimizingApp(node1) > posting solution"));
			assertTrue(trace.contains("OptimizingApp(node2) > sampling"));
		} finally {
			r.restore();
		}
	}
}
