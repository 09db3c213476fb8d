/*
 * Carries one node's request value as knowledge; handle() casts the receiving app to
 * MutexKnowledgeHandler, so that app must implement it, and logRepLong adds the value to the log
 * line.
 */
package cf.app.mutex4;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class MutexKnowledge extends ApplicationKnowledge {
	int request;

	public MutexKnowledge(MutexApp app) {
		super(app);
	}

	public String logRepLong() {
		return super.logRepLong() + " Request: " + request;
	}

	public void handle(CyberApplication app) {
		((MutexKnowledgeHandler) app).handleMutexKnowledge(this);
	}
}
