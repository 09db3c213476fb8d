/*
 * List of candidate bindings. Transition.bindings builds it one preset place at a time, starting
 * with the single-place constructor and then calling crossProduct.
 */
package api.app.net.framework;

import api.Dist;

import java.util.LinkedList;

public class MarkingList extends LinkedList<Marking> {

    public MarkingList() {
    }

    public Marking removeRandom() {
		int i = Dist.dist.sampleUniform(0, size());
		return remove(i);
    }

    public MarkingList(Marking m) {
	for (Token tok : m) {
	    Marking cm = new Marking();
	    cm.addLast(tok);
	    add(cm);
	}
    }

    /**
     * Extends each marking by each token of m, so 2 markings times 3 tokens give 6. An empty m
     * gives an empty result.
     */
    public MarkingList crossProduct(Marking m) {
	MarkingList r = new MarkingList();
	for (Marking m0 : this) {
	    for (Token tok : m) {
		Marking cm = (Marking)m0.clone();
		cm.addLast(tok);
		r.add(cm);
	    }
	}
	return(r);
    }
}
