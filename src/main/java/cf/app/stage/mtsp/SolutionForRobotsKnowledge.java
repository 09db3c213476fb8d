package cf.app.stage.mtsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

// solution for multipe agents
// the main data is:
// fitness of the solution
// visiting order of each agent: main data of agent
class SolutionForRobotsKnowledge extends ApplicationKnowledge {
	/**
	 * Lower fitness is better, as replaces shows.
	 */
	double fitness;
	int[][] best_visit_order;
	int seq;
	int num_robot = 0;
	int num_city = 0;
	CityList target_cities = new CityList();

	// constructor
	SolutionForRobotsKnowledge(CyberApplication creator) {
		super(creator);
	}

	// constructor
	SolutionForRobotsKnowledge(CyberApplication creator, double timeToExpire) {
		super(creator, timeToExpire);
	}

	// relatedness
	public boolean related(ApplicationKnowledge k) {
		// Any two solutions are related, whatever their seq.
		return getClass() == k.getClass();
	}

	// application
	// update action: guarantee the identity
	// (1) same seq, smaller fitness
	// (2) same seq, same fitness, smaller vt
	// (3) same seq, same fitness, same vt, smaller creator
	public boolean replaces(ApplicationKnowledge k) {
		// Replaces only within the same seq. Ties go to the earlier creation time, then to the
		// smaller creator, so all nodes settle on the same solution.
		SolutionForRobotsKnowledge s = (SolutionForRobotsKnowledge) k;
		return ((fitness < s.fitness) && (seq == s.seq))
				|| ((fitness == s.fitness) && (seq == s.seq) && (creationTime() < s
						.creationTime()))
				|| ((fitness == s.fitness) && (seq == s.seq)
						&& (creationTime() == s.creationTime()) && ((creator()
						.compareTo(s.creator()) < 0)));
	}

	// equality: same seq, same fitness, same creator, same vt
	// simplify the update (replace action)
	public boolean subsumes(ApplicationKnowledge k) {
		SolutionForRobotsKnowledge s = (SolutionForRobotsKnowledge) k;
		// Equal seq, fitness, creator and creation time count as the same knowledge.
		return ((fitness == s.fitness) && (seq == s.seq)
				&& (creator().equals(s.creator())) && (s.creationTime() == creationTime()));
	}

	// print out
	public String toString() {
		return logRepLong();
	}
}
