/*
 * Drives SimEngine with a world whose one Poster model posts, during initialisation, timed events
 * that log "name@time" into a shared static list, and compares that log with the expected order.
 * The second test runs three rounds, each with a fresh world, and an invariant that fails partway
 * through the second.
 */
package cf.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.common.Event;
import cf.common.Model;
import cf.common.Param;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimEngineTest {
	static List<String> ran = new ArrayList<String>();

	static class Tick extends Event {
		String name;

		Tick(String name, double delay) {
			super(delay);
			this.name = name;
		}

		public void handle() {
			ran.add(name + "@" + SimEngine.time());
		}
	}

	/** Posts its events when the world initializes it, as devices and apps do. */
	static class Poster extends Model {
		Poster(SimWorld world) {
			super(world);
		}

		public void initialize() {
			SimEngine.add(new Tick("b", 5));
			SimEngine.add(new Tick("a", 1));
			SimEngine.add(new Tick("c", 5));
			Event x = new Tick("x", 3);
			SimEngine.add(x);
			x.cancel();
			SimEngine.add(new Tick("late", 20));
			// This event posts d with delay 0.5 while it runs at 2, so d is handled at 2.5, before
			// b and c at 5.
			SimEngine.add(new Event(2) {
				public void handle() {
					ran.add("post@" + SimEngine.time());
					SimEngine.add(new Tick("d", 0.5));
				}
			});
		}
	}

	/**
	 * b and c share time 5 and run in posting order; late at 20 is past MaxTime 10 and x was
	 * cancelled.
	 */
	static final List<String> ROUND = Arrays.asList("a@1.0", "post@2.0", "d@2.5", "b@5.0", "c@5.0");

	static SimWorld world() {
		ran.clear();
		SimWorld w = new SimWorld();
		new Poster(w);
		return w;
	}

	@Test public void eventsRunInTimeOrderTiesInPostingOrderUntilMaxTime() throws Exception {
		SimRuns r = new SimRuns();
		try {
			Param.MaxTime = 10;
			new SimEngine() {
				public SimWorld createSimWorld() {
					return world();
				}
			}.run();
			assertEquals(ROUND, ran);
			// the cancelled event counts; the one past MaxTime is not run and leaves the clock
			assertTrue(r.stdout(), r.stdout().contains("Events processed: 6 - maximum simulation time reached"));
			assertEquals(5.0, SimEngine.time(), 0.0);
		} finally {
			r.restore();
		}
	}

	@Test public void eachRoundStartsAfreshAndAnInvariantViolationEndsItsRound() throws Exception {
		SimRuns r = new SimRuns();
		final int[] made = { 0 };
		final List<List<String>> rounds = new ArrayList<List<String>>();
		try {
			Param.MaxTime = 10;
			Param.Rounds = 3;
			new SimEngine() {
				public SimWorld createSimWorld() {
					made[0]++;
					return world();
				}

				public boolean invariantProperty(SimWorld w) {
					// Fails only in the second round (made is 2) once two entries are logged, so
					// that round ends after a and post.
					return made[0] != 2 || ran.size() < 2;
				}

				public boolean terminationProperty(SimWorld w) {
					rounds.add(new ArrayList<String>(ran));
					return ran.contains("c@5.0");
				}
			}.run();
			assertEquals(Arrays.asList(ROUND, ROUND.subList(0, 2), ROUND), rounds);
			String s = r.stdout();
			assertEquals(3, SimRuns.count(s, "-------------- Simulation Round "));
			assertEquals(1, SimRuns.count(s, "Events processed: 2 - invariant violation"));
			assertTrue(s, s.contains("Invariant Property satisfied in 2 out of 3 executions"));
			assertTrue(s, s.contains("Termination Property satisfied in 2 out of 3 executions"));
		} finally {
			r.restore();
		}
	}
}
