/*
 * Adapts a framework Event to ApCallback. Cancellation is checked when run is invoked, so an event
 * cancelled after scheduling is dropped.
 */
package cf.sim.stage;

import cf.common.Event;

public class Event2StageCallback implements ApCallback {
	Event e ; 
	
	public Event2StageCallback(Event e) {
		this.e = e;
	}
	
	public void run() {
		if(!e.cancelled()) {
			e.trigger();
		}
	}
}
