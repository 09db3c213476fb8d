/*
 * Knowledge item carrying a task input and, once computed, its result; NaN in either field means
 * not set, and any two TaskKnowledge items are related.
 */
package cf.app.competition;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class TaskKnowledge extends ApplicationKnowledge {

	double input = Double.NaN;
	double result = Double.NaN;

	public TaskKnowledge(CyberApplication creator) {
		super(creator);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return (this.getClass() == k.getClass());
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		// This subsumes k when the inputs match and k has no result or the same result, so a
		// solved task subsumes the pending one with its input; k must be a TaskKnowledge.
		return (((TaskKnowledge) k).input == input)
				&& ((Double.isNaN(((TaskKnowledge) k).result)) || (((TaskKnowledge) k).result == result));
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + " Input: " + input + " Result: " + result;
	}

}
