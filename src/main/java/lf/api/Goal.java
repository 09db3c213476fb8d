/*
 * Represents an atomic goal over one formula string that ends in a period, with a satisfied flag,
 * a goal type and a time to expire that defaults to infinity. related, subsumes and replaces drop
 * the trailing period, parse both formulas as Prolog terms, and compare the parsed terms. These
 * comparisons decide which goals count as duplicates or as newer versions of one another.
 */
package lf.api;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.sim.SimEngine;

/**
 * Implements an atomic goal associated with a TR (also known as logical
 * formula).
 */
public class Goal extends ApplicationKnowledge {

	private String logicalFormula;
	private Boolean satisfied; 
	private GoalType type;


    public String lf() {
        return logicalFormula;
    }

    public boolean satisfied() {
        return satisfied;
    }

    public GoalType type() {
        return type;
    }

	public Goal(CyberApplication creator, String lf) {
		super(creator, Double.POSITIVE_INFINITY);
		this.logicalFormula = lf;
		this.satisfied = false;
		this.type = GoalType.Undefined;
	}

	public Goal(CyberApplication creator, String lf, Double timeToExpire) {
		super(creator, timeToExpire.doubleValue());
        this.logicalFormula = lf;
		this.satisfied = false;
		this.type = GoalType.Undefined;
	}

	public Goal(CyberApplication creator, String lf, boolean satisfied) {
		super(creator, Double.POSITIVE_INFINITY);
		this.logicalFormula = lf;
		this.satisfied = satisfied;
		this.type = GoalType.Undefined;
	}

	public Goal(CyberApplication creator, String lf, GoalType type) {
		super(creator, Double.POSITIVE_INFINITY);
		this.logicalFormula = lf;
		this.satisfied = false;
		this.type = type;
	}

	public Goal(CyberApplication creator, String lf, Double timeToExpire, GoalType type) {
		super(creator, timeToExpire.doubleValue());
		this.logicalFormula = lf;
		this.satisfied = false;
		this.type = type;
	}

	public Goal(CyberApplication creator, String lf, boolean satisfied, GoalType type) {
		super(creator, Double.POSITIVE_INFINITY);
		this.logicalFormula = lf;
		this.satisfied = satisfied;
		this.type = type;
	}

	// Goals are related when their terms are equal, or when they match and
	// have variables in the same argument positions.
	public boolean related(ApplicationKnowledge k) {
		boolean result = true;
		if (k instanceof Goal) {
			Goal g = (Goal) k;

			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
			// Equal terms are related at once, for example 'move(a).' and 'move(a).'.
			if (t.equals(my_t))
				return result;
			// Otherwise the terms must unify, and each top-level argument must be a variable in
			// both or in neither. So 'at(X, b).' and 'at(Y, b).' are related, while 'at(X, b).'
			// and 'at(a, b).' are not; nested arguments are not checked.
			if (!t.match(my_t))
				return false;
			Struct st = (Struct) t;
			Struct my_st = (Struct) my_t;
			int arity = st.getArity();
			for (int i = 0; i < arity; i++) {
				Term arg1 = st.getArg(i);
				Term arg2 = my_st.getArg(i);
				if (!arg1.isVar() && arg2.isVar())
					return false;
				if (arg1.isVar() && !arg2.isVar())
					return false;
			}
			return result;
		}
		return false;
	}

	/**
	 * Subsumption here means only that the parsed terms are equal; no wider generality check is
	 * made.
	 */
	public boolean subsumes(ApplicationKnowledge k) {
		boolean result = false;
		if (k instanceof Goal) {
			Goal g = (Goal) k;
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
			if (my_t.equals(t))
				result = true;
		}
		return result;
	}

	/**
	 * A goal replaces another whose term unifies with its own and that was created strictly
	 * earlier; for example, a newer 'at(X, b).' replaces an older 'at(a, b).'.
	 */
	public boolean replaces(ApplicationKnowledge k) {
		boolean result = false;
		if (k instanceof Goal) {
			Goal g = (Goal) k;
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
			if (t.match(my_t)
					&& g.creationTime() < creationTime())
				result = true;
		}
		return result;
	}

	public String toString() {
		return "Goal(" + creationTime() + ", " + creator() + ", LF(" + 
				lf() + ")" + ((satisfied()) ? " satisfied "
				: " ");
	}

	public String logRepLong() {
		return toString();
	}
	
	public void log(String s) {
		SimEngine.log.println(s);
	}

}
