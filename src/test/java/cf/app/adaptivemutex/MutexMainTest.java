package cf.app.adaptivemutex;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class MutexMainTest {
	/** Equal integer start offsets used to put two nodes in the critical section within a few events. */
	@Test public void runsToMaxTimeWithTheInvariantHolding() throws Exception {
		SimRuns r = new SimRuns();
		try {
			MutexMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- maximum simulation time reached"));
			assertTrue(r.stdout(), r.stdout().contains("Invariant Property satisfied: true"));
			String t = r.trace();
			assertTrue(t.contains("no interference detected - critical"));
			assertTrue(t.contains("violations/entries = "));
		} finally {
			r.restore();
		}
	}
}
