package api.app.competition;

import api.ApplicationKnowledge;
import api.CyberApplication;

class TaskKnowledge extends ApplicationKnowledge {
	double input = Double.NaN;
	double result = Double.NaN;
	
	public TaskKnowledge(CyberApplication creator) {
		super(creator);
	}
	public boolean related(ApplicationKnowledge k) {
		return getClass() == k.getClass(); // all tasks are related
	}
    public boolean subsumes(ApplicationKnowledge k) { // same input, and the other result is missing or equal
		// Example: input 0.4 with result 1.4 subsumes input 0.4 with result NaN, but not the
		// reverse. Inputs compare with ==, so a NaN input never matches.
		return ((TaskKnowledge)k).input == input &&
			   (Double.isNaN(((TaskKnowledge)k).result) || ((TaskKnowledge)k).result == result);
	}
	public String logRepLong() {
		return (super.logRepLong() + " Input: " + input + " Result: " + result);
	}
}
