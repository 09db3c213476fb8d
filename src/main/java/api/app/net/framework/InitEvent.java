/*
 * Data-free event; NetApp answers it by posting the initial marking as knowledge.
 */
package api.app.net.framework;

import api.ApplicationEvent;
import api.CyberApplication;

public class InitEvent extends ApplicationEvent {

    public InitEvent(CyberApplication app, double activationDelay) {
	super(app, activationDelay);
    }
}
