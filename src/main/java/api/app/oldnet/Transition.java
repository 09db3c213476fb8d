/*
 * Models a net transition that consumes a binding of tokens from its input places and produces
 * fresh tokens on its output places. A binding is a Marking holding one token per input place,
 * chosen at random by selectBinding or listed in full by bindings. fire checks the binding against
 * the net's current marking with enabled, builds output tokens with execute and posts each one to
 * the net as knowledge. The constructor adds the transition to net.allTransitions, so net must be
 * non-null.
 */
package api.app.oldnet;

class Transition {
    double mindelay = 10.0;
    double maxdelay = 10.0;
    /**
     * Starts as the midpoint of the bounds, 10.0, and is recomputed whenever setDelayBounds
     * changes them.
     */
    double delay = (mindelay + maxdelay)/2.0;
    int firings = 0;
    int conflicts = 0;
    Net net;
    String name;
    PlaceList preset;
    PlaceList postset;
    
    Transition (Net netarg, String namearg) {
        net = netarg;
        name = namearg;
        preset = new PlaceList();
        postset = new PlaceList();
        net.allTransitions.add(this);
    }
    
    void setDelayBounds (double dmin, double dmax) { 
        mindelay = dmin; maxdelay = dmax; delay = (mindelay + maxdelay)/2.0;
    }
    
    /**
     * Clamps d into the bounds; with bounds 5 and 15, setDelay(20) gives 15 and setDelay(2) gives
     * 5.
     */
    void setDelay (double d) { 
        if (d < mindelay) delay = mindelay; 
        else if (d > maxdelay) delay = maxdelay; 
        else delay = d; 
    }

    void addInput (Place p) { preset.add(p); }
    
    void addOutput (Place p) { postset.add(p); }
    
    /**
     * Two transitions are equal when their names are equal.
     */
    public boolean equals (Object t) {
        Transition other = (Transition)t;
        return name.equals(other.name);
    }
    
    /**
     * Picks one token for each input place in order; if any place yields null, the whole binding
     * is null.
     */
    Marking selectBinding () {
        Marking m = new Marking();
        for (Place p : preset) {
            Token k = net.marking.selectToken(p);
            if (k == null) { m = null; break; }
            m.add(k);
        }
        return m;
    }
    
    /**
     * Builds every combination by cross product of the per-place markings; an empty input place,
     * or having no input places at all, gives an empty list.
     */
    MarkingList bindings () {
        MarkingList ml = null;
        for (Place p : preset) {
            Marking pm = net.marking.project(p);
            if (pm.isEmpty()) { ml = null; break; }
            if (ml == null) ml = new MarkingList(pm);
            else ml = ml.crossProduct(pm);
        }
        if (ml == null) ml = new MarkingList();
        return ml;
    }
    
    /**
     * A binding is enabled only while every one of its tokens is still in the net's marking.
     */
    boolean enabled (Marking b) {
        for (Token tok : b) { 
            if (!net.marking.contains(tok)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Creates one new token for each output place.
     */
    Marking execute (Marking b) {
        Marking m = new Marking();
        for (Place p : postset) {
            Token tok = new Token(net, p);
            m.add(tok);
        }
        return m;
    }
    
    /**
     * Returns false and changes nothing when the binding is no longer enabled; otherwise logs,
     * posts each new token and counts the firing.
     */
    boolean fire (Marking b) {
        if (enabled(b)) {
            net.log("firing transition " + name + " with binding " + b.logRepLong());
            for (Token tok : execute(b)) {
                net.log("new token " + tok.logRepLong());
                net.postKnowledge(tok);
            }
            firings++;
            return true;
        }
        else return false;
    }
}
