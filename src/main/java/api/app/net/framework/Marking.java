/*
 * List of tokens that rejects duplicates judged by Token.equiv, used both as the net's current
 * marking and as a transition binding. Placement queries such as project and count compare places
 * by name, while selectToken compares them by reference.
 */
package api.app.net.framework;

import api.ApplicationKnowledge;
import api.Dist;
import api.KnowledgeBase;

import java.util.Iterator;
import java.util.LinkedList;

public class Marking extends LinkedList<Token> {

    public Marking() {
    }

    /**
     * Collects every Token in the knowledge base through super.add, which skips the duplicate
     * check, so equivalent tokens found there are all kept.
     */
    public Marking(KnowledgeBase kb) {
	Iterator iter = kb.iterator();
	while (iter.hasNext()) {
	    ApplicationKnowledge k = (ApplicationKnowledge)iter.next();
	    if (k instanceof Token) {
		super.add((Token)k);
	    }
	}
    }

    public boolean contains(Token tok) {
	boolean result=false;
	for (Token tk : this) {
	    if (tk.equiv(tok)) {
		result = true;
		break;
	    }
	}
	return(result);
    }

    public boolean intersect(Marking m) {
	boolean result=false;
	for (Token tk : this) {
	    if (m.contains(tk)) {
		result = true;
		break;
	    }
	}
	return(result);
    }

    /**
     * Among tokens also present in m, returns the one with the greatest creation time. On a tie
     * the earlier one in this list wins, because the test is strict. Returns null when nothing is
     * shared.
     */
    public Token lastCommon(Marking m) {
	Token r=null;
	for (Token tok : this) {
	    if (m.contains(tok)) {
		if (r == null) {
		    r = tok;
		} else {
		    if (tok.creationTime() > r.creationTime()) {
			r = tok;
		    }
		}
	    }
	}
	return(r);
    }

    /**
     * Returns false and leaves the list unchanged when an equivalent token is already present.
     */
    public boolean add(Token tk) {
	return(!contains(tk) ? super.add(tk) : false);
    }

    public void addAll(Marking m) {
	for (Token tk : m) {
	    add(tk);
	}
    }

	/**
	 * Picks a random token at p in two passes: first it counts the matches, then it walks again to
	 * the k-th match, counting from zero. Returns null when p holds no token.
	 */
	public Token selectToken(Place p) {
    int count = 0;
    Iterator<Token> iter = iterator();
    while (iter.hasNext()) {
        Token tk = iter.next();
        if (tk.place == p) {
			count++;
        }
    }
    if (count == 0) {
        return null;
    } else {
			int k = Dist.dist.sampleUniform(0, count);
		iter = iterator();
			while (iter.hasNext()) {
				Token token = iter.next();
				if (token.place == p) { if (k == 0) { return token; } else { k--; } }
			}
		return null;
    }
}

    public Marking project(Place p) {
	Marking r = new Marking();
	for (Token tk : this) {
	    if (tk.place.equals(p)) {
		r.add(tk);
	    }
	}
	return(r);
    }

    public int count(Place p) {
	int r = 0;
	for (Token tk : this) {
	    if (tk.place.equals(p)) {
		r++;
	    }
	}
	return(r);
    }

    public String logRepLong() {
	String r=null;
	for (Token tok : this) {
	    if (r == null) {
		r = "";
	    } else {
		r += " ";
	    }
	    r += tok.logRepShort();
	}
	// An empty marking logs as the text null.
	if (r == null) {
	    r = "null";
	}
	return(r);
    }
}
