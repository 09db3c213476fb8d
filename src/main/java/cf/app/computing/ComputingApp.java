/*
 * Each node starts with a random value and gossips an interval [min, max] tagged with the names of
 * the nodes it covers. Incoming intervals widen the local bounds and merge contributor names. The
 * app reposts only when a new contributor was added, so a node posts at most once per distinct
 * name it learns.
 */
package cf.app.computing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class ComputingApp extends CyberApp {

	StringList contrib;
	double max;
	double min;
	double value = Dist.dist.sampleUniform(0.0, 1.0);

	ComputingApp(CyberNode node) {
		super(node);
	}

	@Override
	public void initialize() {
		log("initialization");
		log("value = " + value);
		contrib = new StringList();
		contrib.addOnce(name());
		min = max = value;
		postEvent(100.0);
	}

	@Override
	public void handleEvent() {
		handleIntervalEvent();
	}

	void handleIntervalEvent() {
		requestInterval();
	}

	void requestInterval() {
		log("posting interval = [" + min + "," + max + "] from "
				+ contrib.toString());
		IntervalKnowledge kinterval = new IntervalKnowledge(this);
		// Copying keeps later merges into contrib from changing the list held by the posted
		// knowledge.
		kinterval.contrib = contrib.copy();
		kinterval.min = min;
		kinterval.max = max;
		postKnowledge(kinterval);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof IntervalKnowledge)
			handleInterval((IntervalKnowledge) knew);
	}

	void handleInterval(IntervalKnowledge knew) {
		log("handling interval = [" + knew.min + "," + knew.max + "] from "
				+ knew.contrib.toString());
		boolean changed = contrib.addOnce(knew.contrib);
		if (knew.min < min)
			min = knew.min;
		if (knew.max > max)
			max = knew.max;
		// Example: node1 holds 0.3 and receives [0.7,0.7] naming node2. It becomes [0.3,0.7]
		// naming node1 and node2 and reposts. A later interval naming only known nodes may still
		// widen the bounds but is not reposted.
		if (changed)
			requestInterval();
	}

}
