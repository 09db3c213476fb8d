/*
 * Runs a random search for the minimum of x squared on each node, sharing improvements as
 * knowledge. After an initial delay of 10, each event samples a uniform value between 0 and 1,
 * keeps it if it beats the best so far, broadcasts it, and schedules the next event after 1.
 * Incoming SolutionKnowledge replaces the local best only when it is lower, and adopted remote
 * solutions are not rebroadcast.
 */
package cf.app.optimizing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class OptimizingApp extends CyberApp {

	/**
	 * Both fields start as NaN, which marks that no solution has been found yet.
	 */
	double sample;
	double value;
	
	public OptimizingApp(CyberNode node) {
		super(node);
		sample = Double.NaN;
		value = Double.NaN;
	}
	
	double value(double x) {
		// example: minimize f(x) = x^2
		return x*x;
	}
	
	public void initialize() {
		log("initialization");
		// start after a delay of 10
		postEvent(10);
	}
	
	public void handleEvent() {
		// local search and update
		double s = Dist.dist.sampleUniform(0.0, 1.0);
		double v = value(s);
		log("sampling - value(" + s + ") = " + v);
		// The NaN test makes the first sample always count as an improvement, because any
		// comparison against NaN is false. For example, if the best is 0.25 (s=0.5) and the new
		// sample is s=0.3, giving 0.09, the sample is kept and posted.
		if(Double.isNaN(value) || v < value) {
			sample = s;
			value = v;
			// broadcast
			postSolution(s, v);
		}
		// continue sampling after a delay of 1
		postEvent(1);
	}

	void postSolution(double s, double v) {
		log("posting solution - value(" + s + ") = " + v);
		// broadcast
		SolutionKnowledge ksolution = new SolutionKnowledge(this);
		ksolution.sample = s;
		ksolution.value = v;
		postKnowledge(ksolution);
	}
	
	public void handleKnowledge(ApplicationKnowledge knew) {
		// Any other knowledge type is ignored.
		if(knew instanceof SolutionKnowledge) {
			handleSolution((SolutionKnowledge) knew);
		}
	}

	void handleSolution(SolutionKnowledge knew) {
		log("handling solution - value(" + knew.sample + ") = " + knew.value + " from " +
				knew.creator());
		log("current  solution - value(" + sample + ") = " + value);
		// Ties keep the current solution. For example, a received 0.09 against a local 0.09 is
		// logged as no improvement.
		if(Double.isNaN(value) || knew.value < value) {
			sample = knew.sample;
			value = knew.value;
		} else {
			log("ignoring solution - no improvement");
		}
	}
}
