/*
 * Event with no payload; NetApp answers it by posting each token of the initial marking as
 * knowledge.
 */
package cf.app.net.framework;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

public class InitEvent extends ApplicationEvent {

	public InitEvent(CyberApplication app, double activationDelay) {
		super(app, activationDelay);
	}

}
