/*
 * Runs the mutex program in simulation and checks, from the captured output and trace, that the
 * run drains all events, that the invariant holds and that each node enters the critical section.
 */
package cf.app.fishermutex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class MutexMainTest {
	@Test public void bothNodesEnterTheCriticalSectionInTurn() throws Exception {
		SimRuns r = new SimRuns();
		try {
			MutexMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			assertTrue(r.stdout(), r.stdout().contains("Invariant Property satisfied: true"));
			String t = r.trace();
			// The count is exact, so a node entering twice fails just as one that never enters.
			assertEquals(1, SimRuns.count(t, "MutexApp(node1) > no interference detected - critical"));
			assertEquals(1, SimRuns.count(t, "MutexApp(node2) > no interference detected - critical"));
		} finally {
			r.restore();
		}
	}
}
