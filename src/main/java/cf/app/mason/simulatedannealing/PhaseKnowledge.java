/*
 * Carries a phase number between applications as posted knowledge, and adds that number to its
 * long log text.
 */
package cf.app.mason.simulatedannealing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PhaseKnowledge extends ApplicationKnowledge {
	int phase = 0;

	PhaseKnowledge(CyberApplication creator) {
		super(creator);
	}

	public String logRepLong() {
		return super.logRepLong() + " Phase " + phase;
	}
}
