package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * This event occures when Engine disseminate knowledge to other app
 */
public class KnowledgeDisseminationEvent extends ApplicationEvent{
	public ApplicationKnowledge k;
	
	public KnowledgeDisseminationEvent(ApplicationKnowledge k, CyberApplication app) {
		// The caller chooses the app here, and the delay is always zero.
		super(app, 0.0);
		this.k=k;
	}

}
