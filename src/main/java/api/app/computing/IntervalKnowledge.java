package api.app.computing;

import api.ApplicationKnowledge;
import api.CyberApplication;

/**
 * A piece of interval-related knowledge shared by the applications.
 */
class IntervalKnowledge extends ApplicationKnowledge {
	StringList contrib;   // nodes executing the application involved with the knowledge
	double min, max;
	IntervalKnowledge(CyberApplication creator) {
		super(creator);
	}
	public boolean related(ApplicationKnowledge k) {
		return getClass() == k.getClass();     // two interval-related facts regard the same applications
	}
	public boolean subsumes(ApplicationKnowledge k) {
		IntervalKnowledge ki = (IntervalKnowledge)k;
		// min and max are not compared. Example: node1 and node2 subsume node2 alone, and an empty
		// list is always subsumed.
		return ki.contrib.sublist(contrib);    // all contributors of the other knowledge are among ours
	}
	public String logRepLong() {
		return (super.logRepLong() + " MinMax: [" + min + "," + max + "] Contrib: " + contrib.toString());
	}
}
