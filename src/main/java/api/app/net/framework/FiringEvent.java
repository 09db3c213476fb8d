/*
 * Event that pairs a transition with the binding it should fire with; it is posted with an
 * activation delay, and NetApp.handleFiringEvent unpacks it and calls fire on that transition.
 */
package api.app.net.framework;

import api.ApplicationEvent;
import api.CyberApplication;

public class FiringEvent extends ApplicationEvent {
    private Transition transition;
    private Marking binding;

    public FiringEvent(CyberApplication app, double activationDelay, Transition transition, Marking binding) {
	super(app, activationDelay);
	this.transition = transition;
	this.binding = binding;
    }

    public Transition transition() {
	return transition;
    }

    public Marking binding() {
	return binding;
    }
}
