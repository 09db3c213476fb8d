package api.app.computing;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

/**
 * Each instance floods its known [min,max] interval and contributor list until no new contributors
 * appear.
 */
class ComputingApp extends CyberApp {
	
	StringList contrib;   // nodes executing the application from which the value has eventually been propagated
	double min, max;
	/**
	 * Sampled once per instance, at construction.
	 */
	double value = Dist.dist.sampleUniform(0.0, 1.0);   // generate a value for the application at the node
	
	ComputingApp(CyberNode node) {
		super(node);
	}

	public void initialize() {
		log("initialization");				
		log("value = " + value);
		contrib = new StringList();          		// create contributors
		contrib.addOnce(name());
		min = max = value;           		        // set characteristic property as initial interval
		postEvent(100.0);                  			// start comunication with neighbouring nodes hosting an application instance
	}

	public void handleEvent() {
		handleIntervalEvent();
	}

	void handleIntervalEvent() {
		requestInterval();
	}

	void requestInterval() {
		log("posting interval = [" + min + "," + max + "] from " + contrib.toString());
		IntervalKnowledge kinterval = new IntervalKnowledge(this);
		// Copy, so later merges into contrib do not alter the posted knowledge.
		kinterval.contrib = contrib.copy();
		kinterval.min = min;
		kinterval.max = max;
		postKnowledge(kinterval);
	}

	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof IntervalKnowledge)
			handleInterval((IntervalKnowledge)knew);
	}

	void handleInterval(IntervalKnowledge knew) {
		log("handling interval = [" + knew.min + "," + knew.max + "] from " + knew.contrib.toString());
		// Merge order does not matter: contributors are added once each, and the interval only
		// widens.
		boolean changed = contrib.addOnce(knew.contrib);    // knowledge update: relation is based on set of nodes
		if (knew.min < min)                                 // and suboperator is union
			min = knew.min;
		if (knew.max > max)
			max = knew.max;
		// Widening min or max alone triggers nothing. Example: node1 at [0.2,0.2] receiving
		// [0.7,0.7] from node2 becomes [0.2,0.7] with node1 and node2, then reposts.
		if (changed) requestInterval();                     // if knowledge does not change, then the reception of the
	}                                                       // message does not trigger the propagation of the new knowledge
}
