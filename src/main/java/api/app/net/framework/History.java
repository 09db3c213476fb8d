/*
 * Ordered list of occurrences (token creations and transition firings) kept as a token's causal
 * past. Membership is by equivalence, not identity. Token uses subset and conflicting to decide
 * whether one token replaces another.
 */
package api.app.net.framework;

import java.util.LinkedList;

public class History extends LinkedList<Occurrence> {

    public History() {
    }

    public String logRepShort() {
	String r="";
	for (Occurrence occ : this) {
	    r += (occ.logRepShort() + " ");
	}
	return r;
    }

    protected boolean contains(Occurrence occ) {
	boolean result = false;
	for (Occurrence occ2 : this) {
	    if (occ.equiv(occ2)) {
		result = true;
		break;
	    }
	}
	return(result);
    }

    /**
     * Returns the first occurrence of this history that conflicts with any occurrence of h, or
     * null when none does.
     */
    protected Occurrence conflicting(History h) {
	Occurrence result=null;
	OUTER: for (Occurrence occ : this) {
	    for (Occurrence y : h) {
		if (occ.conflicting(y)) {
		    result = occ;
		    break OUTER;
		}
	    }
	}
	return(result);
    }

    protected boolean subset(History h) {
	boolean result=true;
	for (Occurrence occ : this) {
	    if (!h.contains(occ)) {
	    result=false;
		break;
	    }
	}
	return(result);
    }


}
