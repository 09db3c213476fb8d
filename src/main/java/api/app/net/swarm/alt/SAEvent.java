/*
 * Event type that lets its application recognise its own delayed, repeating steps.
 */
package api.app.net.swarm.alt;

import api.ApplicationEvent;
import api.CyberApplication;

class SAEvent extends ApplicationEvent {

	public SAEvent(CyberApplication app, double activationDelay) {
		super(app, activationDelay);
	}

}
