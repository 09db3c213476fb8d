/*
 * Runs CompetitionMain and checks from its trace that some node computed and another found the
 * result already available; the printed termination verdict must match whether the count of
 * computations is at most one.
 */
package cf.app.competition;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class CompetitionMainTest {
	@Test public void theTaskIsComputedAndTheResultShared() throws Exception {
		SimRuns r = new SimRuns();
		try {
			CompetitionMain.main(new String[0]);
			String t = r.trace();
			int computed = SimRuns.count(t, "> performing computation");
			assertTrue(t, computed >= 1);
			assertTrue(t.contains("no computation - result already available"));
			// the termination property is that at most one node computed
			assertTrue(r.stdout(), r.stdout().contains("Termination Property satisfied: " + (computed <= 1)));
		} finally {
			r.restore();
		}
	}
}
