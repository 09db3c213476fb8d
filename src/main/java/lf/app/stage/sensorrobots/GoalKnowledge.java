/*
 * Defines how a goal relates to other knowledge items by turning logic-form strings into tuProlog
 * terms and comparing them. Each string has its last character, the terminating period, dropped
 * before Term.createTerm parses it. related decides relevance and subsumes tests for an identical
 * term. replaces decides supersession: interest goals compare the numeric first argument, read by
 * getNumber, while other goals compare unifiability and creation time.
 */
package lf.app.stage.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

class GoalKnowledge extends Goal {
    public GoalKnowledge(CyberApplication app, String lf) {
        super(app, lf);
    }
    public GoalKnowledge(CyberApplication app, String lf, GoalType type) {
        super(app, lf, type);
    }

    /**
     * An interest goal counts as related to every item. Otherwise another goal is related when it
     * is an interest, has an equal term, or unifies with this one with variables in the same
     * argument positions; facts are related only when of Result or Deliver type.
     */
    public boolean related(ApplicationKnowledge k) {
        if (type() == GoalType.Interest) {
            return true;
        } else {
            if (k instanceof Goal) {
                Goal g = (Goal)k;
                if (g.type() == GoalType.Interest) {
                    return true;
                }
                Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
                Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length()-1));
                if (t.equals(my_t)) {
                    return true;
                }
                // Unification alone is not enough: each argument must be bound on both sides or a
                // variable on both. For example move(1,X) against move(1,Y) passes, while
                // move(1,X) against move(1,2) unifies but returns false. The Struct casts require
                // compound terms.
                if (t.match(my_t)) {
                    Struct st = (Struct)t;
                    Struct my_st = (Struct)my_t;
                    int arity = st.getArity();
                    for (int i=0; i<arity; i++) {
                        Term arg1 = st.getArg(i);
                        Term arg2 = my_st.getArg(i);
                        if (!arg1.isVar() && arg2.isVar()) {
                            return false;
                        }
                        else if (arg1.isVar() && !arg2.isVar()) {
                            return false;
                        }
                    }
                    return true;
                }
            } else if (k instanceof Fact) {
                Fact f = (Fact)k;
                if (f.type() == FactType.Result || f.type() == FactType.Deliver) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only another goal whose parsed term equals this one is subsumed; facts and all other items
     * give false.
     */
    public boolean subsumes(ApplicationKnowledge k) {
        if (k instanceof Goal) {
            Goal g = (Goal)k;
            Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
            Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length()-1));
            if (my_t.equals(t)) {
                return true;
            }
        }
        return false;
    }

    public boolean replaces(ApplicationKnowledge k) {
        if(k instanceof Goal) {
            Goal g = (Goal)k;
            // An interest goal replaces any goal except Trigger and Adjacent ones whose first
            // argument is an earlier time: another interest(3.0,...) against this
            // interest(5.0,...) gives 3.0 < 5.0, so true. If either time is neither a number nor a
            // sum of two numbers, getNumber yields NaN and the result is false.
            if (this.type()==GoalType.Interest) {
                if(g.type()!=GoalType.Trigger && g.type()!=GoalType.Adjacent) {
                    Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
                    Struct st = (Struct)t;
                    Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length()-1));
                    Struct my_st = (Struct)my_t;
                    double ti = getNumber(st.getArg(0));
                    double my_ti = getNumber(my_st.getArg(0));
                    if ((!Double.isNaN(ti)) && (!Double.isNaN(my_ti))) {
                        if(ti < my_ti)
                            return true;
                    }
                } else
                    return false;
            } else {
                // A non-interest goal replaces a unifiable goal that was created earlier than
                // itself.
                Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
                Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length()-1));
                if(t.match(my_t)) {
                    if(g.creationTime()<this.creationTime()) {
                        return true;
                    }
                }
            }
        }
        else if(k instanceof Fact) {
            Fact f = (Fact)k;
            // Facts follow the same first-argument time rule, read from term(), and only when this
            // goal is an interest.
            if (this.type()==GoalType.Interest) {
                if(f.type()!=FactType.Trigger && f.type()!=FactType.Adjacent) {
                    Term t = Term.createTerm(f.term().substring(0, f.term().length()-1));
                    Struct st = (Struct)t;
                    Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length()-1));
                    Struct my_st = (Struct)my_t;
                    double ti = getNumber(st.getArg(0));
                    double my_ti = getNumber(my_st.getArg(0));
                    if ((!Double.isNaN(ti)) && (!Double.isNaN(my_ti))) {
                        if(ti < my_ti)
                            return true;
                    }
                } else
                    return false;
            }
        }
        return false;
    }

    /* ex: t = 5, 5+15 */
    double getNumber(Term arg) {
        // Returns a plain number as it is, or the sum of a two-argument + term whose operands are
        // both numbers, so 5+15 gives 20.0; anything else, such as a variable or 5+X, gives NaN.
        if(arg.isNumber()) {
            return ((alice.tuprolog.Number)arg).doubleValue();
        } else if (arg instanceof Struct){
            Struct ast = (Struct)arg;
            if(ast.getName().equals("+") && ast.getArity()==2) {
                Term at1 = ast.getArg(0);
                Term at2 = ast.getArg(1);
                if(at1.isNumber() && at2.isNumber()) {
                    return ((alice.tuprolog.Number)at1).doubleValue() + ((alice.tuprolog.Number)at2).doubleValue();
                }
            }
        }
        return Double.NaN;
    }
}
