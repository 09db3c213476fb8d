/*
 * A competing worker takes a task from shared knowledge and waits a random delay. It then computes
 * input + 1, but only if no result has arrived during the wait, and posts that result back. The
 * fields input, result and computationPerformed carry state from handleTask to the later event,
 * and the simulation reads computationPerformed to count how many workers did the work.
 */
package cf.app.competition;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class CompetitionApp extends CyberApp {

	double input = Double.NaN;
	double result = Double.NaN;
	boolean computationPerformed = false;

	CompetitionApp(CyberNode node) {
		super(node);
	}

	@Override
	public void initialize() {
	}

	@Override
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

	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof TaskKnowledge)
			handleTask((TaskKnowledge) knew);
	}

	void handleTask(TaskKnowledge knew) {
		log("handling task - input = " + knew.input + " result = " + knew.result
				+ " from " + knew.creator());
		input = knew.input;
		// Storing the incoming result matters: a competitor's answer that arrives before this
		// app's event fires makes the later event skip the work.
		result = knew.result;
		postEvent(Dist.dist.sampleUniform(0, 10));
	}

	void handleComputeEvent() {
		log("handling computation event - input = " + input + " result = "
				+ result);
		// NaN marks a task still unsolved. Example: input 0.4 with no result yet gives r = 1.4,
		// which is posted as a new task carrying that result.
		boolean pending = Double.isNaN(result);
		if (pending) {
			double r = input + 1;
			computationPerformed = true;
			log("performing computation - input = " + input + " result = " + r);
			postTask(input, r);
		} else
			log("no computation - result already available");
	}

}
