/*
 * Base for net transitions. bindings lists each choice of one current token per input place, and
 * enabled checks that a chosen binding is still in the marking. fire runs the subclass's execute,
 * attaches histories to the outputs, posts them as knowledge and schedules the same binding again
 * after a random delay.
 */
package cf.app.net.framework;

import cf.util.Dist;

import java.util.Iterator;

public abstract class Transition extends NetElement {
	
	private double mindelay = 0.1;
	private double maxdelay = 2;
	protected int firings = 0;
	protected PlaceList preset;			//Set of input places
	protected PlaceList postset;			//Set of output places
	
	protected Transition(Net net, String name) {
		super(net, name);
		preset = new PlaceList();
		postset = new PlaceList();
		net.allTransitions.add(this);
	}

	public void setDelayBounds( double dmin, double dmax ) {
		mindelay = dmin;
		maxdelay = dmax;
	}
	
	public void addInput(Place p) {
		preset.add(p);
	}
	
	public void addOutput(Place p) {
		postset.add(p);
	}
	
	public boolean equals(Object t) {
		Transition other = (Transition)t;
		return name.equals(other.name);
	}
	
	public String name() {
		return name;
	}
	
	
	/**
	 * Takes the cross product of each input place's tokens; an empty input place, or no input
	 * places, gives an empty list. Places holding 2 and 3 tokens give 6 bindings.
	 */
	public MarkingList bindings() {
		MarkingList ml = null;
		for (Place p : preset) {
			Marking pm = this.net.marking.project(p);
			if (pm.isEmpty()) {
				ml = null;
				break;
			}
			else {
				if (ml == null) {
					ml = new MarkingList(pm);
				}
				else {
					ml = ml.crossProduct(pm);
				}
			}
		}
		if (ml == null) ml = new MarkingList();
		return ml;	
	}

	/**
	 * Each binding token needs an equivalent in the net's current marking; an empty binding counts
	 * as enabled.
	 */
	public boolean enabled(Marking b) {
		for (Token tok : b) {
			if (! net.marking.contains(tok)) return false;
		}
		return true;
	}
	
	public boolean fire(Marking b) {
		if (enabled(b)) {
			net.log("firing transition " + name + " with binding " + b.logRepLong());
			// Concatenates the histories of all consumed tokens, then adds this firing; an
			// occurrence shared by two inputs appears twice.
			History h = new History();
			for (Iterator<Token> iter = b.iterator(); iter.hasNext();) {
				Token tok = iter.next();
				h.addAll(tok.history);
			}
			h.add(new Occurrence(this, b, net.time()));
			for (Iterator<Token> iter = execute(b).iterator(); iter.hasNext();) {
				Token tok = iter.next();
				// Outputs that already carry a history keep it; the others each get their own copy
				// of h plus their creation, so tokens from one firing share no list.
				if (tok.history == null) {
					History hc = (History) h.clone();
					hc.add(new Occurrence(tok));
					tok.history = hc;
				}
				net.log("new token " + tok.logRepLong());
				net.postKnowledge(tok);
			}
			firings += 1;
			// Rescheduling lets the same binding fire again later; enabled rejects it once any of
			// its tokens has left the marking.
			schedule(b);
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * The delay comes from Dist.dist between mindelay and maxdelay, which are 0.1 and 2 unless
	 * setDelayBounds changed them.
	 */
	public void schedule(Marking b) {
		net.postEvent(new FiringEvent(net, Dist.dist.sampleUniform(mindelay, maxdelay), this, b));	
	}
	
	/**
	 * 	execute must be defined by the extending class.  The extending transition should:
	 * 		1. Assume it is enabled and must fire
	 * 		2. Return a Marking of output places (i.e. tokens)
	 */
	public abstract Marking execute(Marking input);
	
}
