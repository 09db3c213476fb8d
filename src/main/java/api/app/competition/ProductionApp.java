/*
 * Produces the single task: initialization schedules one event 100 time units ahead, and that
 * event draws a uniform input between 0 and 1 and posts it as TaskKnowledge with its result left
 * NaN.
 */
package api.app.competition;

import api.CyberApp;
import api.CyberNode;
import api.Dist;

class ProductionApp extends CyberApp {
	
	ProductionApp(CyberNode node) {
		super(node);
	}

	public void initialize() {
		log("initialization");
		postEvent(100.0);
	}

	public void handleEvent() {
		handleInitialTaskEvent();
	}

	void handleInitialTaskEvent() {
		double i = Dist.dist.sampleUniform(0.0, 1.0); // generate an input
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
