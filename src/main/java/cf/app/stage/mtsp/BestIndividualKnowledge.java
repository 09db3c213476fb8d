/*
 * Wraps one QEA best solution and its fitness, with the node name and a step counter, as
 * application knowledge that nodes can exchange. Entries are related only when they are the same
 * runtime class. At the same step, an entry with lower or equal fitness replaces an older one. It
 * never subsumes anything.
 */
package cf.app.stage.mtsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import jalravo.qea.Q_string;
import jalravo.qea.Solution;

import java.math.BigInteger;

class BestIndividualKnowledge extends ApplicationKnowledge {
	Solution best;
	Q_string best_individual;
	BigInteger fitness_best;
	String node_name;
	int step;

	BestIndividualKnowledge(CyberApplication a) {
		super(a);
	}

	public boolean related(ApplicationKnowledge k) {
		return (this.getClass() == k.getClass());
	}

	/**
	 * True only when both carry the same step and this fitness is not above k's. For example, 120
	 * against 150 at step 4 replaces, but the same pair at different steps does not. A k of
	 * another class fails the cast.
	 */
	public boolean replaces(ApplicationKnowledge k) {
		BestIndividualKnowledge bik = (BestIndividualKnowledge) k;
		return bik.fitness_best.compareTo(fitness_best) >= 0 &&
			step == bik.step;
	}

	public boolean subsumes(ApplicationKnowledge a) {
		return  false; // never subsumes
	}

	public String logRepLong() {
		return super.logRepLong() + ", " + "Best Fitness:  " + 
			fitness_best.toString() + " , step: " + step;
	}

	public String toString() {return logRepLong();}


}
