/*
 * One entry of a token history: either the creation of a token, or a firing of a transition with
 * its binding at a time. Two firings conflict when they are not equivalent but their bindings
 * share a token, meaning both used the same input token.
 */
package api.app.net.framework;

public class Occurrence {

    private Token token;
    private Transition trans;
    private Marking binding;
    protected double time;

    public Occurrence(Token tk) {
	token = tk;
    }

    public Occurrence(Transition trans, Marking bind, double time) {
	this.trans = trans;
	this.binding = bind;
	this.time = time;
    }

    public boolean equiv(Occurrence occ) {
	boolean result=false;
	// Only occurrences of the same kind can be equivalent; firings match on transition name and
	// exact time.
	if (!((token == null) && (occ.token != null)) && !((token != null) && (occ.token == null))) {
	    if (token != null) {
		result = token.equiv(occ.token);
	    } else {
		if (trans.equals(occ.trans) && time == occ.time) {
		    result = true;
		}
	    }
	}
	return(result);
    }

    public boolean conflicting(Occurrence occ) {
	return((token == null) && (occ.token == null) && !(equiv(occ)) ? binding.intersect(occ.binding) : false);
    }

    public String logRepShort() {
	return((token != null ? "[" + token.place.name + "@" + token.creationTime() +
		"]" : "[" + trans.name + "@" + time + "]"));
    }

}
