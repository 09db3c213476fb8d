/*
 * Runs ComputingMain to the end of its events, reads each node's value from the first value line
 * in the trace, and checks that the last interval each node posted is [min,max] of both values as
 * Double prints them; for values 3.0 and 1.5 that is [1.5,3.0].
 */
package cf.app.computing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class ComputingMainTest {
	/**
	 * Returns the text between the last occurrence of prefix and the next " from " after it.
	 */
	private static String last(String t, String prefix) {
		int i = t.lastIndexOf(prefix);
		return t.substring(i + prefix.length(), t.indexOf(" from ", i));
	}

	/**
	 * Reads the rest of the first line for that node after the prefix, trimmed, as a double.
	 */
	private static double value(String t, String node) {
		String p = "ComputingApp(" + node + ") > value = ";
		int i = t.indexOf(p) + p.length();
		return Double.parseDouble(t.substring(i, t.indexOf('\n', i)).trim());
	}

	@Test public void bothNodesEndWithTheIntervalOfBothValues() throws Exception {
		SimRuns r = new SimRuns();
		try {
			ComputingMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			String t = r.trace();
			double v1 = value(t, "node1"), v2 = value(t, "node2");
			String both = "[" + Math.min(v1, v2) + "," + Math.max(v1, v2) + "]";
			assertEquals(both, last(t, "ComputingApp(node1) > posting interval = "));
			assertEquals(both, last(t, "ComputingApp(node2) > posting interval = "));
		} finally {
			r.restore();
		}
	}
}
