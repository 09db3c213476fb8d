/*
 * Carries the transition to fire and the binding of input tokens to fire it with;
 * NetApp.handleFiringEvent hands the binding to Transition.fire when this event is handled.
 */
package cf.app.net.framework;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

public class FiringEvent extends ApplicationEvent {
	
	private Transition transition;
	private Marking binding;
	
	public FiringEvent(CyberApplication app, double activationDelay,
			Transition transition, Marking binding) {
		super(app, activationDelay);
		this.transition = transition;
		this.binding = binding;
	}
	
	public Transition transition() { return transition; }
	public Marking binding() { return binding; }
}
