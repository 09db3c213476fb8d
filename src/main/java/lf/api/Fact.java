/*
 * Holds one term string and a fact type, created with an infinite time to expire; it compares with
 * other facts only by exact term text.
 */
package lf.api;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.sim.SimEngine;

// implements a fact associated with a single term

public class Fact extends ApplicationKnowledge {

	String Term;
    /**
     * robot stays null until setrobot is called, since no constructor sets it.
     */
    String robot;
	FactType type;

	public String term() {
		return Term;
	}

    public String robot() {
        return robot;
    }

	public FactType type() {
		return type;
	}

    public void setrobot(String name) {
        this.robot= name;
    }

	/**
	 * This two-argument form types the fact Undefined.
	 */
	public Fact(CyberApplication creator, String tr) {
		super(creator, Double.POSITIVE_INFINITY);
		this.Term = tr;
		type = FactType.Undefined;
	}


	public Fact(CyberApplication creator, String tr, FactType type) {
		super(creator, Double.POSITIVE_INFINITY);
		this.Term = tr;
		this.type = type;
	}

	public boolean related(ApplicationKnowledge k) {
		if (k instanceof Fact) {
			Fact f = (Fact) k;
			return term().equals(f.term());
		}
		return false;
	}

	public boolean subsumes(ApplicationKnowledge k) {
		boolean result = false;
		if (k instanceof Fact) {
			Fact f = (Fact) k;
			if (term().equals(f.term()))
				result = true;
		}
		return result;
	}

	/**
	 * A fact replaces another only when their term texts are identical and the other fact was
	 * created strictly earlier, so two facts from the same instant do not replace each other.
	 */
	public boolean replaces(ApplicationKnowledge k) {
		if (k instanceof Fact) {
			Fact f = (Fact) k;
			if (
			term().equals(f.term())
					&& f.creationTime() < creationTime())
				return true;
		}
		return false;
	}

	public String toString() {
		return "Fact(" + creationTime() + ", " + creator() + ", "
				+ "TR" + "(" + Term + ")";
	}
	
	public String logRepLong() {
		return toString();
	}

	public void log(String s) {
		SimEngine.log.println(s);
	}

}
