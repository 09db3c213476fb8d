/*
 * A two-node simulation in which a sensor app posts readings and a listener app records the
 * creation time of each knowledge item delivered to it; the test checks that only items newer than
 * the stored one are handed on and kept.
 */
package cf.common;

import static org.junit.Assert.assertEquals;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimRuns;
import cf.sim.SimWorld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class KnowledgeFreshnessTest {
	static class Reading extends ApplicationKnowledge {
		Reading(CyberApplication app) {
			super(app);
		}
	}

	/** Posts a reading at 1 and 2, then at 3 posts the first one and the latest one again. */
	static class Sensor extends CyberApp {
		List<Reading> posted = new ArrayList<Reading>();

		Sensor(CyberNode node) {
			super(node);
		}

		public void initialize() {
			postEvent(1);
			postEvent(2);
			postEvent(3);
		}

		/**
		 * Events at 1 and 2 each create and post a new Reading; the event at 3 reposts the reading
		 * from time 1, older than the stored one, and the one from time 2, equal to it.
		 */
		public void handleEvent() {
			if (time() < 3) {
				posted.add(new Reading(this));
				postKnowledge(posted.get(posted.size() - 1));
			} else {
				postKnowledge(posted.get(0));
				postKnowledge(posted.get(1));
			}
		}
	}

	static class Listener extends CyberApp {
		List<Double> heard = new ArrayList<Double>();

		Listener(CyberNode node) {
			super(node);
		}

		public void handleKnowledge(ApplicationKnowledge k) {
			heard.add(k.creationTime());
		}
	}

	@Test public void onlyNewerKnowledgeIsStoredAndPassedOn() throws Exception {
		SimRuns r = new SimRuns();
		final Listener[] listener = new Listener[1];
		final SimNode[] nodes = new SimNode[2];
		try {
			new SimEngine() {
				public SimWorld createSimWorld() {
					SimWorld w = new SimWorld();
					nodes[0] = new SimNode(w, "sensor");
					nodes[1] = new SimNode(w, "listener");
					new Sensor(nodes[0]);
					listener[0] = new Listener(nodes[1]);
					return w;
				}
			}.run();
			// Neither repost at 3 reaches the listener, and each node's knowledge base ends with
			// one entry, the reading from time 2, which took the place of the one from time 1.
			assertEquals(Arrays.asList(1.0, 2.0), listener[0].heard);
			for (SimNode n : nodes) {
				assertEquals(1, n.km().kb().size());
				assertEquals(2.0, n.km().kb().get(0).creationTime(), 0.0);
			}
		} finally {
			r.restore();
		}
	}
}
