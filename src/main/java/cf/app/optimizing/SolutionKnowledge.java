/*
 * Knowledge item that carries one candidate sample and its objective value, both NaN until they
 * are set.
 */
package cf.app.optimizing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class SolutionKnowledge extends ApplicationKnowledge {

	double sample;
	double value;
	
	SolutionKnowledge(CyberApplication creator) {
		super(creator);
		sample = Double.NaN;
		value = Double.NaN;
	}
	
	public boolean related(ApplicationKnowledge k) {
		// Only knowledge of exactly the same runtime class counts as related. Subclasses do not.
		return this.getClass() == k.getClass();
	}

	public boolean subsumes(ApplicationKnowledge k) {
		// Another solution is subsumed when its value is not lower, and equal values are included.
		// A NaN value compares false and is therefore not subsumed. Any k that is not a
		// SolutionKnowledge throws a ClassCastException.
		return ((SolutionKnowledge)k).value>=value;
	}
	
	public String logRepLong() {
		return super.logRepLong() + " Sample: " + sample + " Value: " + value;
	}
}
