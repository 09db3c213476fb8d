/*
 * Abstract transition. bindings enumerates every combination of one token per preset place from
 * the net's marking. enabled checks that a binding's tokens are all still marked. fire runs the
 * subclass's execute, gives the produced tokens a history and posts them. After each successful
 * firing the same binding is scheduled again, so it keeps firing until one of its tokens leaves
 * the marking.
 */
package api.app.net.framework;

import api.Dist;

import java.util.Iterator;

public abstract class Transition extends NetElement {

    /**
     * Default bounds of the random delay between scheduling a binding and its firing event.
     */
    private double mindelay = 0.5;
    private double maxdelay = 2;
    protected int firings = 0;
    protected PlaceList preset = new PlaceList();
    protected PlaceList postset = new PlaceList();

    protected Transition(Net net, String name) {
	super(net, name);
	net.allTransitions.add(this);
    }

    public void setDelayBounds(double dmin, double dmax) {
	this.mindelay = dmin;
	this.maxdelay = dmax;
    }

    public void addInput(Place p) {
	preset.add(p);
    }

    public void addOutput(Place p) {
	postset.add(p);
    }

    public boolean equals(Object t) {
	Transition other = (Transition)t;
	return(this.name.equals(other.name));
    }

    public String name() {
	return(name);
    }

    /**
     * For preset {p,q}, with p holding a1 and a2 and q holding b1, the result is [a1,b1] and
     * [a2,b1]. A preset place without tokens, or an empty preset, gives an empty list.
     */
    public MarkingList bindings() {
	MarkingList ml = null;
	for (Place p : preset) {
	    Marking pm = net.marking.project(p);
	    if (pm.isEmpty()) {
		ml = null;
		break;
	    } else {
		if (ml == null) {
		    ml = new MarkingList(pm);
		} else {
		    ml = ml.crossProduct(pm);
		}
	    }
	}
	if (ml == null) {
	    ml = new MarkingList();
	}
	return(ml);
    }

    /**
     * Tokens are looked up by equivalence in the current marking, so a binding stays enabled while
     * tokens with the same creation time and place are present. An empty binding is always
     * enabled.
     */
    public boolean enabled(Marking b) {
	boolean result=true;
	for (Token tok : b) {
	    if (!net.marking.contains(tok)) {
		result = false;
		break;
	    }
	}
	return(result);
    }

    abstract public Marking execute(Marking b);

    public boolean fire(Marking b) {
	boolean result;
	if (enabled(b)) {
	    net.log("firing transition " + name + " with binding " + b.logRepLong());

	    // History of the new tokens: histories of the binding's tokens plus this firing
	    History h = new History();
	    Iterator<Token> iter = b.iterator();
	    while (iter.hasNext()) {
	    	Token tok = iter.next();
	    	h.addAll(tok.history);
	    }
	    
	    h.add(new Occurrence(this, b, net.time()));
	    iter = execute(b).iterator();
	    while (iter.hasNext()) {
	    	Token tok = iter.next();
	    	// Tokens whose history execute already set are left alone; others get their own copy
	    	// of h plus their creation occurrence.
	    	if (tok.history == null) {
				History hc = (History)h.clone();
				hc.add(new Occurrence(tok));
				tok.history = hc;
	    	}
	    	net.log("new token " + tok.logRepLong());
	    	net.postKnowledge(tok);
	    }
	    firings++;
	    schedule(b);
	    result = true;
	} else {
	    result = false;
	}
	return(result);
    }

    /**
     * The delay is sampled from Dist between mindelay and maxdelay.
     */
    public void schedule(Marking b) {
	net.postEvent(new FiringEvent(net,  
				      Dist.dist.sampleUniform(mindelay, maxdelay),
				      this, b));
    }
}
