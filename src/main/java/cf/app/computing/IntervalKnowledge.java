/*
 * Knowledge item holding an interval and the contributor names it summarizes; any two
 * IntervalKnowledge items are related.
 */
package cf.app.computing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class IntervalKnowledge extends ApplicationKnowledge {

	StringList contrib;
	double min;
	double max;

	IntervalKnowledge(CyberApplication creator) {
		super(creator);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return (this.getClass() == k.getClass());
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		IntervalKnowledge ki = (IntervalKnowledge) k;
		// This subsumes k when every name in k's list also appears in this one's, e.g. {node1,
		// node2} subsumes {node2}; min and max are not compared.
		return ki.contrib.sublist(contrib);
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + " MinMax: [" + min + "," + max
				+ "] Contrib: " + contrib.toString();
	}

}
