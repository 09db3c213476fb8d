package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * This event occures when Engine accepts a knowledge in its knowledge
 * base.
 */
public class KnowledgeAcceptanceEvent extends ApplicationEvent{
	public ApplicationKnowledge k;
	
	public KnowledgeAcceptanceEvent(ApplicationKnowledge k,CyberApplication app) {
		// The caller chooses the app here, and the delay is always zero.
		super(app, 0.0);
		this.k=k;
	}

}
