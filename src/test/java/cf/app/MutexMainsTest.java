/*
 * Runs each of the four mutex jobs through its main, found by name and called reflectively, and
 * checks that it processes 13 events and stops, keeps its invariant, grants the resource once to
 * each of the two nodes and releases twice. Each job gets a fresh SimRuns, restored in finally, so
 * restore runs even when that job fails.
 */
package cf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import java.lang.reflect.Method;

import org.junit.Test;

/** The four mutex jobs (cf.app.mutex1..4, package-private mains) share one expected result. */
public class MutexMainsTest {
	@Test public void eachNodeHoldsTheResourceOnceAndTheRunEnds() throws Exception {
		for (int k = 1; k <= 4; k++) {
			String job = "cf.app.mutex" + k + ".MutexMain";
			SimRuns r = new SimRuns();
			try {
				Method main = Class.forName(job).getDeclaredMethod("main", String[].class);
				main.setAccessible(true);
				// The cast makes the empty array the single String[] argument; without it, invoke
				// would take the array as its own argument list, pass zero arguments and fail.
				main.invoke(null, (Object) new String[0]);
				assertTrue(job + ": " + r.stdout(), r.stdout().contains("Events processed: 13 - no further events"));
				assertTrue(job + ": " + r.stdout(), r.stdout().contains("Invariant Property satisfied: true"));
				String t = r.trace();
				assertEquals(job, 1, SimRuns.count(t, "MutexApp(node1) > resource granted"));
				assertEquals(job, 1, SimRuns.count(t, "MutexApp(node2) > resource granted"));
				assertEquals(job, 2, SimRuns.count(t, "> request release"));
			} finally {
				r.restore();
			}
		}
	}
}
