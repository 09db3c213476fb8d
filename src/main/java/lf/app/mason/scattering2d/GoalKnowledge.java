/*
 * Goal with the rules the knowledge base uses to relate, deduplicate and order goals against other
 * knowledge. Interest goals relate to everything and replace other knowledge by first argument:
 * the item with the larger first argument replaces the one with the smaller. Other goals relate
 * when their terms are equal, or when they unify with variables in the same argument positions.
 * They replace a unifying goal received earlier, or a Move goal with the same sixth argument.
 */
package lf.app.mason.scattering2d;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

class GoalKnowledge extends Goal {
	public GoalKnowledge(CyberApplication app, String goalText){
		super(app,goalText);
	}
	public GoalKnowledge(CyberApplication app, String goalText, GoalType type){
		super(app,goalText,type);
	}			
	
	// check if a goal is related to k
	@Override
	public boolean related(ApplicationKnowledge k){
		// Starts true and is cleared by each unrelated case; knowledge that is neither a Goal nor
		// a Fact is never related.
		boolean result = true;
		
		// An Interest goal is related to any knowledge, and any goal relates to an Interest goal.
		if (type() == GoalType.Interest)
			;
		else if (k instanceof Goal){
			Goal g = (Goal)k;
			if (g.type() == GoalType.Interest)
				;
			else{
				// Equal terms relate; unifying terms relate only when each top-level argument is a
				// variable in both or bound in both, e.g. g(X,1) and g(Y,1) relate but g(X,1) and
				// g(2,1) do not, and g(1) and g(2) do not unify.
				Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
				Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length() - 1));

				if (t.equals(my_t))
					;
				else if (t.match(my_t)){
					Struct st = (Struct)t;
					Struct my_st = (Struct)my_t;
					int arity = st.getArity();
					for (int i = 0; i < arity; i++){
						Term arg1 = st.getArg(i);
						Term arg2 = my_st.getArg(i);
						if (!arg1.isVar() && arg2.isVar()){
							result = false;
							break;
						}else if (arg1.isVar() && !arg2.isVar()){
							result = false;
							break;
						}
					}
				}else
					result = false;	
			}
		}else if (k instanceof Fact){
			// A non-Interest goal relates only to Result or Deliver facts.
			Fact f = (Fact) k;
			if (f.type() == FactType.Result|| f.type() == FactType.Deliver)
				;	// conservatively delivering fact is related to any goal
			else
				result = false;
		}else
			result = false;

		return result;
	}
	
	// true if k is a goal with an equal term
	@Override
	public boolean subsumes(ApplicationKnowledge k){
		boolean result = false;
		if (k instanceof Goal){
			Goal g = (Goal)k;
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
			Term my_t = Term.createTerm(this.lf().substring(0, this.lf().length() - 1));
				
			if (my_t.equals(t))
				result = true;
		}
		return result;
	}
	
	// check whether this goal replaces k
	@Override
	public boolean replaces(ApplicationKnowledge k){
		Term t;
		Term my_t;
		// Every call logs the pair being compared before any check runs.
		log("app replace ordering - " + logRepLong() + " replaces " + k.logRepLong());
		
		if (k instanceof Goal){
			Goal g = (Goal)k;
			// An Interest goal never replaces a Trigger or Adjacent goal and replaces any other
			// goal whose first argument is smaller, e.g. 5 < 9, so an Interest goal with 9
			// replaces one with 5; NaN on either side gives false.
			if (this.type() == GoalType.Interest){
				if (g.type() == GoalType.Trigger || g.type() == GoalType.Adjacent)
					return false;
				
				// consider t
				t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
				Struct st = (Struct)t;
				
				// consider my_t	
				my_t = Term.createTerm(this.lf().substring(0, this.lf().length() - 1));
				Struct my_st = (Struct)my_t;
					
		    	// check smaller deadline
		    	double ti = getNumber(st.getArg(0));
		    	double my_ti = getNumber(my_st.getArg(0));
		  
				if (Double.isNaN(ti) || Double.isNaN(my_ti))  return false;
				return (ti < my_ti);	    		    	
			}			
	
			// consider t
			t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
			
			// consider my_t	
			my_t = Term.createTerm(this.lf().substring(0, this.lf().length() - 1));
			
if (g.lf().equals("move") && this.lf().equals("move"))
	if (this.type() != GoalType.Move || g.type() != GoalType.Move)
	System.out.println("============= long type " + g.toString() + " replaced by " + this.toString());
			
			// if both goals are move goal
			if (this.type() == GoalType.Move && g.type() == GoalType.Move){
				// compare the sixth arguments of both move goals
		    	String r = ((Struct)t).getArg(5).toString();
		    	String my_r = ((Struct)my_t).getArg(5).toString();
					
	    		// Equal creation times count here, unlike the unification check below.
	    		if (r.equals(my_r)){
	    			if (g.creationTime() <= this.creationTime())	// this receives earlier!
						return true;
	    		}
			}
					
	    	// Otherwise this replaces any goal whose term unifies with its own and that was
	    	// created strictly earlier.
	    	if (t.match(my_t)){
	    		// if it's a new goal
	    		if (g.creationTime() < this.creationTime())	// this receives earlier!
					return true;
	    	}
		} else if (k instanceof Fact){
			// A fact is replaced only by an Interest goal, under the same first-argument rule as
			// for goals and never when the fact is Trigger or Adjacent; other goals never replace
			// facts.
			Fact f = (Fact) k;
			if (this.type() == GoalType.Interest){
				if (f.type() == FactType.Trigger || f.type() == FactType.Adjacent)
					return false;
				
				// consider t
				t = Term.createTerm(f.term().substring(0, f.term().length() - 1));
				Struct st = (Struct)t;
				
				// consider my_t	
				my_t = Term.createTerm(this.lf().substring(0, this.lf().length() - 1));
				Struct my_st = (Struct)my_t;
					
		    	// check smaller deadline
		    	double ti = getNumber(st.getArg(0));
		    	double my_ti = getNumber(my_st.getArg(0));
		  
				if (Double.isNaN(ti) || Double.isNaN(my_ti))  return false;
				return (ti < my_ti);	    		    	
			}			
		}
		return false;
	}
	
	/**
	 * Same reading as in the fact class: a plain number, or a sum of two numbers, else NaN.
	 */
	double getNumber(Term arg){
		if (arg.isNumber())
			return ((alice.tuprolog.Number)arg).doubleValue();
		else if (arg instanceof Struct){
			Struct ast = (Struct)arg;
			if (ast.getName().equals("+") && ast.getArity() == 2){
				Term at1 = ast.getArg(0);
				Term at2 = ast.getArg(1);
				if (at1.isNumber() && at2.isNumber())
					return ((alice.tuprolog.Number)at1).doubleValue() + ((alice.tuprolog.Number)at2).doubleValue();
			}
		}	
		return Double.NaN;
	}
}
