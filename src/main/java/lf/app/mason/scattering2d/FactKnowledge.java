/*
 * Fact whose rules tell the knowledge base which items relate to, duplicate or supersede one
 * another. Terms are parsed with tuProlog after dropping the trailing period, and numeric
 * arguments are read by getNumber, which also accepts a sum of two numbers. Result and Deliver
 * facts relate to everything and may replace goals or facts whose first three arguments match
 * theirs. Position facts relate by their second argument and replace one another by their first.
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

class FactKnowledge extends Fact {
	public FactKnowledge(CyberApplication app, String tr){
		super(app,tr);
	}
	
	public FactKnowledge(CyberApplication app, String tr, FactType type){
		super(app,tr,type);
	}
	
	// check whether this fact is related to k
	@Override
	public boolean related(ApplicationKnowledge k) {
		// Starts true and is cleared by each unrelated case; knowledge that is neither a Goal nor
		// a Fact is never related.
		boolean result = true;
				
		// Result and Deliver facts are related to any knowledge, so result stays true.
		if (type() == FactType.Result|| type() == FactType.Deliver)
			;
		else if (k instanceof Goal){
			Goal g = (Goal)k;
			// Of goals, only Interest goals relate to a fact of another type.
			if (g.type() != GoalType.Interest)
				result = false;
		}else if (k instanceof Fact){
			Fact f = (Fact) k;
			if (this.term().equals(f.term())){
				;
			}else
			if (f.type() == FactType.Position && this.type() == FactType.Position){
				Struct st = (Struct)Term.createTerm(f.term().substring(0, f.term().length() - 1));
				Struct my_st = (Struct)Term.createTerm(term().substring(0, this.term().length() - 1));
				if (!st.getArg(1).equals(my_st.getArg(1)))
					result = false;
			}else if (f.type() == FactType.Result|| f.type() == FactType.Deliver)
				;
			else
				result = false;
		}else
			result = false;
		return result;
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k){
		// true if k is a fact with the same term
		boolean result = false;
	
		if (k instanceof Fact){
			Fact f = (Fact)k;
			// Compares raw strings, so the same clause written with different spacing does not
			// count as subsumed.
			if (this.term().equals(f.term()))
				result = true;
		}
	
		return result;
	}
	
	// check whether this fact replaces k
	@Override
	public boolean replaces(ApplicationKnowledge k){
		// Against a goal, only a Result or Deliver fact can replace it, and never a Trigger or
		// Adjacent goal.
		if (k instanceof Goal){
			Goal g = (Goal)k;
			if (type() == FactType.Result|| type() == FactType.Deliver)
				;
			else
				return false;
			if (g.type() == GoalType.Trigger || g.type() == GoalType.Adjacent)
				return false;
		
			// parse both terms
			Struct st = (Struct)Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
			Struct my_st = (Struct)Term.createTerm(term().substring(0, this.term().length() - 1));

			// check ti
			double ti = getNumber(st.getArg(0));
			double my_ti = getNumber(my_st.getArg(0)); 
			if (Double.isNaN(ti) || Double.isNaN(my_ti)) return false;
			
			// check tt
			double tt = getNumber(st.getArg(1));
			double my_tt = getNumber(my_st.getArg(1)); 
			if (Double.isNaN(tt) || Double.isNaN(my_tt)) return false;
			
			// check nd
			double nd = getNumber(st.getArg(2));
			double my_nd = getNumber(my_st.getArg(2)); 
			if (Double.isNaN(nd) || Double.isNaN(my_nd)) return false;
			
			// check ti, tt, nd are equal
			if (ti == my_ti && tt == my_tt && nd == my_nd)
				return true;
		} else if(k instanceof Fact){	
			Fact f = (Fact)k;		

			// For two Position facts this replaces k only when its first argument, a time, is
			// strictly larger: time 7 replaces time 5, and equal times replace nothing.
			if (f.type() == FactType.Position && this.type() == FactType.Position){
				Struct st = (Struct)Term.createTerm(f.term().substring(0, f.term().length() - 1));
				Struct my_st = (Struct)Term.createTerm(term().substring(0, this.term().length() - 1));
				
				// check time replace
				double tp = getNumber(st.getArg(0));
				double my_tp = getNumber(my_st.getArg(0)); 
				if (Double.isNaN(tp) || Double.isNaN(my_tp)) return false;
				else
					return (tp < my_tp);
			} else if (this.type() == FactType.Result|| this.type() == FactType.Deliver){
				// A Result or Deliver fact never replaces a Trigger or Adjacent fact; against
				// another Result or Deliver it needs the identical term and a later creation time.
				if (f.type() == FactType.Trigger || f.type() == FactType.Adjacent)
					return false;
				else  if (f.type() == FactType.Result|| f.type() == FactType.Deliver){
					return this.term().equals(f.term()) && (f.creationTime() < creationTime());
				}else{
					// check time & nd replace
					
					// parse both terms
					Struct st = (Struct)Term.createTerm(f.term().substring(0, f.term().length() - 1));
					// Any other fact type is replaced when its first three numeric arguments equal
					// this fact's, the same test as for goals.
					Struct my_st = (Struct)Term.createTerm(term().substring(0, this.term().length() - 1));
		
					// check ti
					double ti = getNumber(st.getArg(0));
					double my_ti = getNumber(my_st.getArg(0)); 
					if (Double.isNaN(ti) || Double.isNaN(my_ti)) return false;
					
					// check tt
					double tt = getNumber(st.getArg(1));
					double my_tt = getNumber(my_st.getArg(1)); 
					if (Double.isNaN(tt) || Double.isNaN(my_tt)) return false;
					
					// check nd
					double nd = getNumber(st.getArg(2));
					double my_nd = getNumber(my_st.getArg(2)); 
					if (Double.isNaN(nd) || Double.isNaN(my_nd)) return false;
					
					// check ti, tt, nd are equal
					if (ti == my_ti && tt == my_tt && nd == my_nd)
						return true;	
				}
			}
			
			// Reached when the branches above did not return, e.g. when this fact is neither
			// Position nor Result nor Deliver; then only an identical term created earlier is
			// replaced.
			if (this.term().equals(f.term()) && (f.creationTime() < creationTime())) // same term, created earlier
				return true;
		}
		return false;
	}
	
	/**
	 * A plain number is returned as a double and a '+' of exactly two numbers is summed, e.g. 3+4
	 * gives 7.0; anything else, such as a variable or 3+x, gives NaN, which callers treat as no
	 * replacement.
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
