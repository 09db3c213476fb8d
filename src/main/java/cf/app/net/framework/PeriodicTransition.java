/*
 * Transition that keeps retrying. When a binding is not enabled, it reposts the binding after a
 * fixed period instead of dropping it. On success it builds histories, posts the outputs and
 * reschedules, as Transition does, and it also logs each new token's history.
 */
package cf.app.net.framework;

import java.util.Iterator;

public abstract class PeriodicTransition extends Transition {
	
	boolean external = true;
	double internal_period;
	
	public PeriodicTransition(Net net, String name, double period) {
		super(net, name);
		internal_period = period;
	}
	
	/**
	 * Only the first call clears external; otherwise both branches run the same steps.
	 */
	public boolean fire(Marking b) {
		if (external) {
			external = false;
			if (enabled(b)) {
				History h = new History();
				// Concatenates the pasts of all consumed tokens and then appends this firing, so
				// each output token inherits both.
				for (Iterator<Token> iter = b.iterator(); iter.hasNext();) {
					Token tok = iter.next();
					h.addAll(tok.history);
				}
				h.add(new Occurrence(this, b, net.time()));
				for (Iterator<Token> iter = execute(b).iterator(); iter.hasNext();) {
					Token tok = iter.next();
					// Outputs that already carry a history keep it; the others each get their own
					// copy of h plus their own creation.
					if (tok.history == null) {
						History hc = (History) h.clone();
						hc.add(new Occurrence(tok));
						tok.history = hc;
					}
					net.log("new token " + tok.logRepLong());
					net.log("history = " + tok.history.logRepShort());
					net.postKnowledge(tok);
				}
				firings += 1;
				schedule(b);
				return true;
			} else {
				internal_schedule(b);
				return false;
			}
		} else {
			if (enabled(b)) {
				History h = new History();
				for (Iterator<Token> iter = b.iterator(); iter.hasNext();) {
					Token tok = iter.next();
					h.addAll(tok.history);
				}
				h.add(new Occurrence(this, b, net.time()));
				for (Iterator<Token> iter = execute(b).iterator(); iter.hasNext();) {
					Token tok = iter.next();
					if (tok.history == null) {
						History hc = (History) h.clone();
						hc.add(new Occurrence(tok));
						tok.history = hc;
					}
					net.log("new token " + tok.logRepLong());
					net.log("history = " + tok.history.logRepShort());
					net.postKnowledge(tok);
				}
				firings += 1;
				schedule(b);
				return true;
			} else {
				internal_schedule(b);
				return false;
			}
		}
	}
	
	/**
	 * Reposts with the fixed internal_period as the delay, not the random bounds that schedule
	 * uses.
	 */
	public void internal_schedule(Marking b) {
		net.postEvent(new FiringEvent(net, internal_period, this, b));	
	}
	
}
