/*
 * The producer waits a delay of 100.0 after initialization, then samples an input uniformly
 * between 0 and 1. It posts that input as a TaskKnowledge whose result is left as NaN, which the
 * competing workers handle as an unsolved task.
 */
package cf.app.competition;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class ProductionApp extends CyberApp {

	ProductionApp(CyberNode node) {
		super(node);
	}

	@Override
	public void initialize() {
		log("initialization");
		postEvent(100.0);
	}

	@Override
	public void handleEvent() {
		handleInitialTaskEvent();
	}

	void handleInitialTaskEvent() {
		double i = Dist.dist.sampleUniform(0.0, 1.0);
		log("initial task - input = " + i);
		postTask(i);
	}

	void postTask(double i) {
		log("posting task - input = " + i);
		TaskKnowledge ktask = new TaskKnowledge(this);
		ktask.input = i;
		postKnowledge(ktask);
	}

}
