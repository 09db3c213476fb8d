/*
 * Transition that keeps firing. After a successful firing it reschedules itself with the usual
 * random delay. When the binding is not enabled it posts a retry after the fixed internal_period
 * instead of stopping. Unlike Transition.fire, it also logs each new token's history.
 */
package api.app.net.framework;

import java.util.Iterator;

public abstract class PeriodicTransition extends Transition {

    boolean external = true;
    double internal_period;

    public PeriodicTransition(Net net, String name, double period) {
	super(net, name);
	internal_period = period;
    }

    // When not enabled, the transition retries itself after internal_period.
    public boolean fire(Marking b) {
	boolean result = true;
	if (external) {
	    external = false;
	    if (enabled(b)) {
		// The new tokens' history joins the histories of all binding tokens, then adds this firing
		// at the current net time.
		History h = new History();
		
		Iterator<Token> iter = b.iterator();
		while(iter.hasNext()){
			Token tok = iter.next();
			h.addAll(tok.history);
		}
		
		h.add(new Occurrence(this, b, net.time()));

		iter =execute(b).iterator();
		while(iter.hasNext()){
			Token tok = iter.next();
			// Tokens that execute returned with a history already set keep it. Fresh tokens each
			// get their own copy of h ending with their creation occurrence, so sibling tokens do
			// not share one list.
			if (tok.history == null) {
				History hc = (History)h.clone();
				hc.add(new Occurrence(tok));
				tok.history = hc;
			}
			net.log("new token " + tok.logRepLong());
			net.log("history = " + tok.history.logRepShort());
			net.postKnowledge(tok);
		}
		firings++;
		// Rescheduling with the same binding makes the transition fire again later while those
		// tokens stay in the marking.
		schedule(b);
	    } else {
		internal_schedule(b);
		result = false;
	    }
	} else {
	    if (enabled(b)) {
		History h = new History();
		
		Iterator<Token> iter = b.iterator();
		while(iter.hasNext()){
			Token tok = iter.next();
			h.addAll(tok.history);
		}
		
		h.add(new Occurrence(this, b, net.time()));

		iter =execute(b).iterator();
		while(iter.hasNext()){
			Token tok = iter.next();
			if (tok.history == null) {
				History hc = (History)h.clone();
				hc.add(new Occurrence(tok));
				tok.history = hc;
			}
			net.log("new token " + tok.logRepLong());
			net.log("history = " + tok.history.logRepShort());
			net.postKnowledge(tok);
		}
		firings++;
		schedule(b);
	    } else {
		internal_schedule(b);
		result = false;
	    }
	}
	return(result);
    }

    /**
     * Uses the fixed internal_period as the delay, not the random bounds used by schedule.
     */
    public void internal_schedule(Marking b) {
	net.postEvent(new FiringEvent(net, internal_period, this, b));
    }

}
