package cf.app.mutex4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class MutexMainTest {
	@Test public void eachNodeHoldsTheResourceOnceAndTheRunEnds() throws Exception {
		SimRuns r = new SimRuns();
		try {
			MutexMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("Events processed: 13 - no further events"));
			assertTrue(r.stdout(), r.stdout().contains("Invariant Property satisfied: true"));
			String t = r.trace();
			assertEquals(1, SimRuns.count(t, "MutexApp(node1) > resource granted"));
			assertEquals(1, SimRuns.count(t, "MutexApp(node2) > resource granted"));
			assertEquals(2, SimRuns.count(t, "> request release"));
		} finally {
			r.restore();
		}
	}
}
