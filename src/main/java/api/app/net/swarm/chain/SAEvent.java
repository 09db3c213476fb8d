/*
 * Timer event that an application posts to itself to wake after activationDelay.
 */
package api.app.net.swarm.chain;

import api.ApplicationEvent;
import api.CyberApplication;

class SAEvent extends ApplicationEvent {
	
	public SAEvent(CyberApplication app, double activationDelay) {
		super(app,activationDelay);
	}
}
