/*
 * Application event that holds a transition and the binding to fire it with, passing the
 * activation delay on to ApplicationEvent.
 */
package api.app.oldnet;

import api.ApplicationEvent;
import api.CyberApplication;

public class FiringEvent extends ApplicationEvent {
    Transition transition;
    Marking binding;

    public FiringEvent(CyberApplication app, double activationDelay, Transition transition, Marking binding) {
        super(app, activationDelay);
        this.transition = transition;
        this.binding = binding;
    }
}
