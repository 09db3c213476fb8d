/*
 * Defines a goal that tells the logic layer how it relates to other knowledge: whether it is
 * related to it, subsumes it, or replaces it. Each formula is parsed as a tuProlog term after its
 * last character, the closing period, is dropped. Interest goals are related to everything, and
 * they replace goals or facts whose time argument is earlier. Other goals are related to goals
 * with the same or compatible terms, and to result or deliver facts. They replace older goals
 * whose term matches theirs.
 */
package lf.app.pn.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.Goal;
import lf.api.GoalType;

class GoalKnowledge extends Goal {

	public GoalKnowledge(CyberApplication app, String formula) {
		super(app, formula);
	}
	public GoalKnowledge(CyberApplication app, String formula, GoalType type) {
		super(app, formula, type);
	}

	public boolean related(ApplicationKnowledge k) {
		log("app related ordering - " + logRepLong() + " is related to " + k.logRepLong());
		// Cutting the final character turns "interest(0.0,I,x)." into a parsable term; the cast to
		// Struct assumes the formula is an atom or compound.
		Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
		Struct my_st = (Struct) my_t;
		boolean z;
		if (my_st.getName().equals("interest")) {
			z = true;
		} else {
			z = false;
			if (k instanceof Goal) {
				Goal g = (Goal) k;
				Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
				Struct st = (Struct) t;
				if (st.getName().equals("interest")) {
					z = true;
				} else if (t.equals(my_t)) { // only same properties are related.
					z = true;
				} else if (t.match(my_t)) {
					z = true; // there exists match for any predicate
					// bound and unbound arguments must line up
					int arity = st.getArity();
					// The loop uses the other goal's arity, which equals ours once match has
					// succeeded.
					for (int i=0; i<arity; i++) {
						Term arg1 = st.getArg(i);
						Term arg2 = my_st.getArg(i);
						if (!arg1.isVar() && arg2.isVar()) {
							z = false;
							break;
						}
						if (arg1.isVar() && !arg2.isVar()) {
							z = false;
							break;
						}
					}
				}
			} else if (k instanceof Fact) {
				Fact f = (Fact) k;
				Term t = Term.createTerm(f.term().substring(0, f.term().length()-1));
				Struct st = (Struct) t;
				String s = st.getName();
				// Any other fact leaves z false.
				if (s.equals("result") || s.equals("deliver")) {
					z = true;
				}
			}
		}
		return z;
	}
	public boolean subsumes(ApplicationKnowledge k) {
		boolean z = false;
		Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
		if (k instanceof Goal) {
			Goal g = (Goal) k;
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			// Only structurally equal goals subsume each other; a goal that merely matches does
			// not.
			if (my_t.equals(t)) {
				log(my_t.toString() + " subsumes " + t.toString());
				z = true;
			}
		}
		return z;
	}
	public boolean replaces(ApplicationKnowledge k) {
		boolean z;
		log("app replace ordering - " + logRepLong() + " replaces " + k.logRepLong());
		Term my_t = Term.createTerm(lf().substring(0, lf().length()-1));
		Struct my_st = (Struct) my_t;
		String my_s = my_st.getName();
		if (k instanceof Goal) {
			Goal g = (Goal) k;
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			Struct st = (Struct) t;
			String s = st.getName();
			if (my_s.equals("interest")) {
				// Trigger and adjacency knowledge is never replaced by an interest.
				if (s.equals("trigger") || s.equals("adjacent")) {
					z = false;
				} else {
					// Both first arguments go through getNumber, so a sum counts as a time;
					// interest(5.0,I,n) replaces interest(0.0+1.0,I,n) because 1.0 < 5.0.
					double ti = getNumber(st.getArg(0));
					double my_ti = getNumber(my_st.getArg(0));
					if (Double.isNaN(ti) || Double.isNaN(my_ti)) {
						z = false;
					} else if (ti < my_ti) {
						z = true;
					} else {
						z = false;
					}
					if (z == true) {
						log(my_t.toString() + " replaces " + t.toString());
					}
				}
			} else {
				// A non-interest goal replaces a matching goal only if that goal was created
				// strictly earlier; equal creation times leave both.
				if (t.match(my_t) && g.creationTime() < creationTime()) {
					z = true;
				} else {
					z = false;
				}
				if (z == true) {
					log(my_t.toString() + " replaces " + t.toString());
				}
			}
		} else if (k instanceof Fact) {
			Fact f = (Fact) k;
			Term t = Term.createTerm(f.term().substring(0, f.term().length()-1));
			Struct st = (Struct) t;
			String s = st.getName();
			if (my_s.equals("interest")) {
				if (s.equals("trigger") || s.equals("adjacent")) {
					z = false;
				} else {
					double ti = getNumber(st.getArg(0));
					double my_ti = getNumber(my_st.getArg(0));
					if (Double.isNaN(ti) || Double.isNaN(my_ti)) {
						z = false;
					} else if (ti < my_ti) {
						z = true;
					} else {
						z = false;
					}
					if (z == true) {
						log(my_t.toString() + " replaces " + t.toString());
					}
				}
			} else {
				// Non-interest goals never replace facts.
				z = false;
			}
		} else {
			z = false;
		}		
		return z;
	}

	/**
	 * Evaluates a time argument: a plain number gives its value, and '+'(a,b) with both parts
	 * numeric gives a+b. Anything else, including a variable, gives NaN, which makes replaces
	 * answer false.
	 */
	double getNumber(Term arg) {
		double rtv;
		if (arg.isNumber()) {
			rtv = ((alice.tuprolog.Number) arg).doubleValue();
		} else {
			if (arg instanceof Struct) {
				Struct ast = (Struct) arg;
				if (ast.getName().equals("+")
					&& ast.getArity() == 2) {
					Term at1 = ast.getArg(0);
					Term at2 = ast.getArg(1);
					if (at1.isNumber() && at2.isNumber()) {
						rtv = ((alice.tuprolog.Number) at1).doubleValue()
							 +((alice.tuprolog.Number) at2).doubleValue();
					} else {
						rtv = Double.NaN;
					}
				} else {
					rtv = Double.NaN;
				}
			} else {
				rtv = Double.NaN;
			}
		}
		return rtv;
	}
}
