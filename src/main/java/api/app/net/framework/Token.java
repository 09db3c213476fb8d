/*
 * Knowledge item marking a place, tagged with a round, a universe value and a history of
 * occurrences. Two tokens are equivalent when they share class, creation time and place. replaces
 * decides supersession in one of two ways: the token is later in the same line, with a later round
 * or a longer history; or it wins against an alternative token through a lower universe, an
 * earlier creation at I, or an earlier conflicting firing.
 */
package api.app.net.framework;

import api.ApplicationKnowledge;
import api.CyberApplication;

public class Token extends ApplicationKnowledge {

    protected int round = 0;
    protected double universe = 0;
    protected Net net;
    protected Place place;
    public History history;

    public Token(CyberApplication creator, Place place, int round, double universe) {
	super(creator);
	this.net = place.net;
	this.place = place;
	this.round = round;
	this.universe = universe;
	this.history = null;
    }

    public Place place() {
	return(place);
    }

    public int round() {
	return(round);
    }

    public double universe() {
	return(universe);
    }

    public void setPlace(Place place) {
	this.place = place;
    }

    /**
     * A new round starts with a fresh, empty history.
     */
    public void incRound() {
	round++;
	history = new History();
    }

    public boolean related(ApplicationKnowledge k) {
	return(this.getClass() == k.getClass());
    }

    /**
     * Casts k to Token, so it expects another Token; places are compared by name.
     */
    public boolean subsumes(ApplicationKnowledge k) {
	return(k.creationTime() == this.creationTime() && place.equals(((Token)k).place));
    }

    public boolean equiv(ApplicationKnowledge k) {
	return(related(k) && subsumes(k) && k.subsumes(this));
    }

    public boolean replaces(ApplicationKnowledge k) {
	return(replacesPast(k) || replacesAlternative(k));
    }

    /**
     * True when the other token is from an earlier round. It is also true when the other token is
     * from the same round and universe and its history is a strictly shorter subset of this one.
     * For example, rounds 2 against 1 give true at once.
     */
    public boolean replacesPast(ApplicationKnowledge k) {
	boolean result = true;
	Token other = (Token)k;
	if (other.round >= round) {
	    if (other.round > round) {
		result = false;
	    } else if (other.universe != universe) {
		result = false;
	    } else {
		if (!((other.history.size() < history.size()) && other.history.subset(history))) {
		    result = false;
		}
	    }
	}
	return(result);
    }

    public boolean replacesAlternative(ApplicationKnowledge k) {
	boolean result = true;
	Token other = (Token)k;
	if (other.universe != universe) {
	    if (!(universe < other.universe)) {
		result = false;
	    }
	} else if (other.round != round) {
	    result = false;
	} else if (violation(k)) {
	    result = false;
	} else if (place.equals(net.I) && other.place.equals(net.I)) {
	    if (!(creationTime() < other.creationTime())) {
		result = false;
	    } 
	} else {
	    Occurrence occ = history.conflicting(other.history);
	    Occurrence otherocc = other.history.conflicting(history);
	    if (occ != null && otherocc != null) {
		if (!(occ.time < otherocc.time)) {
		    result = false;
		}
	    } else {
		result = false;
	    }
	}
	return(result);
    }

    public boolean violation(ApplicationKnowledge k) {
	return(false);
    }

    public String logRepShort() {
	return(place.name + "[" + creationTime() + "," +  round + "," + universe + "]"  + "[" + history.logRepShort() + "]");
    }

    public String logRepLong() {
	return(super.logRepLong() + " Place: " + place.name + " Round: " + round + " Universe: " + universe);
    }

    /**
     * The copy starts with a null history, which fire fills in when the copy comes back from
     * execute.
     */
    public Token copyAt(Place newPlace) {
	return(new Token(net,newPlace,round,universe));	
    }

}
