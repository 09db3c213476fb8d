/*
 * Competes to compute a task. Each received TaskKnowledge overwrites input and result, then
 * schedules an event after a random delay of 0 to 10. That event computes input + 1 only while
 * result is still NaN, and posts the result back as knowledge.
 */
package api.app.competition;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class CompetitionApp extends CyberApp {

	double input = Double.NaN;
	double result = Double.NaN;
	/**
	 * Set on any computation and never cleared; CompetitionSimulation counts these flags.
	 */
	boolean computationPerformed = false;

	CompetitionApp(CyberNode node) {
		super(node);
	}

	public void initialize() {
	}

	public void handleEvent() {
		handleComputeEvent();
	}

	void postTask(double input, double result) {
		log("posting task - input = " + input + " result = " + result);
		TaskKnowledge ktask = new TaskKnowledge(this);
		ktask.input = input;
		ktask.result = result;
		postKnowledge(ktask);
	}

	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof TaskKnowledge)
			handleTask((TaskKnowledge) knew);
	}

	void handleTask(TaskKnowledge knew) {
		log("handling task - input = " + knew.input + " result = " + knew.result
				+ " from " + knew.creator());
		input = knew.input;
		result = knew.result; // this might be NaN
		postEvent(Dist.dist.sampleUniform(0, 10)); // data is processed after a few units of time
	}

	void handleComputeEvent() {
		log("handling computation event - input = " + input + " result = " + result);
		// A result that arrives before this event fires cancels the work; otherwise input 0.4 with
		// a NaN result posts result 1.4.
		boolean pending = Double.isNaN(result); // compute only if the result is not available yet
		if (pending) {
			double r = input + 1; // compute simple increment
			computationPerformed = true;
			log("performing computation - input = " + input + " result = " + r);
			postTask(input, r);
		} else
			log("no computation - result already available");
	}
}
