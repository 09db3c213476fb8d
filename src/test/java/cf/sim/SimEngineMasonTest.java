/*
 * Each Probe run builds a MASON world and posts events at 1, 2 and 6 that record the clock when
 * handled; run sets MASON mode with the given MaxTime through SimRuns and restores Param
 * afterwards.
 */
package cf.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.common.Engine;
import cf.common.Event;
import cf.sim.mason.SimWorld2DMason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** MASON mode: events go to the world's schedule, which is stepped up to MaxTime and no further. */
public class SimEngineMasonTest {
	/**
	 * Static so the anonymous events can reach it; run clears it before each engine run.
	 */
	static List<Double> ran = new ArrayList<Double>();

	static class Probe extends SimEngine {
		@Override
		public SimWorld createSimWorld() {
			SimWorld2DMason world = new SimWorld2DMason();
			for (double t : new double[] { 1, 2, 6 })
				Engine.add(new Event(t) {
					public void handle() {
						ran.add(Engine.time());
					}
				});
			return world;
		}
	}

	private String run(double maxTime) throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(maxTime);
			ran.clear();
			new Probe().run();
			return r.stdout();
		} finally {
			r.restore();
		}
	}

	@Test public void eventsAfterMaxTimeStayOnTheSchedule() throws Exception {
		// With MaxTime 4 the event at 6 stays unhandled; with MaxTime 10 below, all three run and
		// the schedule empties.
		String out = run(4);
		assertEquals(Arrays.asList(1.0, 2.0), ran);
		assertTrue(out, out.contains("- maximum simulation time reached"));
	}

	@Test public void aScheduleThatRunsDryEndsTheRun() throws Exception {
		String out = run(10);
		assertEquals(Arrays.asList(1.0, 2.0, 6.0), ran);
		assertTrue(out, out.contains("- no further events"));
	}
}
