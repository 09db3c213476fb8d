/*
 * Carries a best-so-far solution, its fitness and its step as shareable application knowledge. Two
 * items are related only when they are the same class, and no item subsumes another.
 */
package cf.app.tsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import jalravo.qea.Q_string;
import jalravo.qea.Solution;

import java.math.BigInteger;

class BestIndividualKnowledge extends ApplicationKnowledge {
	Solution best;
	int step;
	Q_string best_individual;
	BigInteger fitness_best;
	String node_name;

	BestIndividualKnowledge(CyberApplication creator) {
		super(creator);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return this.getClass() == k.getClass();
	}

	@Override
	public boolean replaces(ApplicationKnowledge k) {
		BestIndividualKnowledge bik = (BestIndividualKnowledge) k;
		// This item replaces k only at the same step and when its fitness is no larger, so lower
		// fitness wins. For example, 120 replaces 135 at step 4 but not at step 5, and equal
		// fitness also replaces.
		return (bik.fitness_best.compareTo(fitness_best) >= 0 && step == bik.step);
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		return false;
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + ", Best Fitness:  "
				+ fitness_best.toString() + " , step: " + step;
	}

	public String toString() {
		return logRepLong();
	}
}
