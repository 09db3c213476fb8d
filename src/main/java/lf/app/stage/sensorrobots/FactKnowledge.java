/*
 * Decides whether a fact is related to, subsumes or replaces another piece of knowledge, judged by
 * FactType and by the parsed term. Terms are kept as text ending in a period, which is cut off
 * before parsing. Position facts are matched by the robot in argument 1 and ordered by the
 * timestamp in argument 0. Result and Deliver facts take over knowledge whose first three
 * arguments give the same numbers. getNumber reads those arguments and returns NaN when an
 * argument is neither a number nor a numeric sum, and NaN makes that numeric comparison fail.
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

class FactKnowledge extends Fact {

	
	//-----------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------

	// Constructor
	public FactKnowledge(CyberApplication app,String tr) {
		super(app,tr);
	}
	
	// Constructor
	public FactKnowledge(CyberApplication app,String tr, FactType type) {
		super(app,tr,type);
	}
		
	//-----------------------------------------------------------------------------------------
	// Relationship between facts and other knowledge
	//-----------------------------------------------------------------------------------------


	// Check whether a fact is relevant to some other knowledge
	@Override
	public boolean related(ApplicationKnowledge k) {
		boolean b = false;
		
		// Result and Deliver facts are related to any knowledge; other facts relate to interest
		// goals, to facts with identical text, to another position fact for the same robot, or to
		// any Result or Deliver fact.
		if (type()==FactType.Result || type()==FactType.Deliver) 
			b=true;

		else if (k instanceof Goal) {
			Goal g = (Goal) k;			
			if ( g.type()==GoalType.Interest )
    				b = true;
    		} else if (k instanceof Fact) {
    			Fact f = (Fact) k;
    			if ( term().equals(f.term()) )
    				b = true;
    			else if ( (f.type()==FactType.Position) && (type()==FactType.Position) ) {
    				Struct st = (Struct) Term.createTerm(f.term().substring(0, f.term().length()-1));
    				Struct my_st = (Struct) Term.createTerm(term().substring(0, term().length()-1));
    				if ( st.getArg(1).equals(my_st.getArg(1)) )
    					b = true;
    					
    			} else if (f.type()==FactType.Result || f.type()==FactType.Deliver) 
    				b=true;
    		}
    		
    		return b;
    	}
    	
    	//-----------------------------------------------------------------------------------------
    	// Check whether one fact subsumes another
    	//-----------------------------------------------------------------------------------------

    	@Override
    	public boolean subsumes(ApplicationKnowledge k) {
    		// Only exact text equality counts, so position(1,r,a). and position(1.0,r,a). do not
    		// subsume each other.
    		boolean b=false;
    	    	if (k instanceof Fact) {
    			Fact f = (Fact) k;
    			if (term().equals(f.term())) b=true;
    		}
    		return b;
    	}

	//-----------------------------------------------------------------------------------------
	// Check whether fact replaces other knowledge
	//-----------------------------------------------------------------------------------------

	@Override
	public boolean replaces(ApplicationKnowledge k) {

		if (k instanceof Fact) {
			Fact f = (Fact) k;
			// The newer fact wins: position(5.0,...) replaces position(3.0,...), equal timestamps
			// replace nothing, and only argument 0 is compared, not the robot.
			if ( (f.type()==FactType.Position) && (this.type()==FactType.Position) ) {
				Struct st = (Struct) Term.createTerm(f.term().substring(0, f.term().length()-1));
				Struct my_st = (Struct) Term.createTerm(term().substring(0, term().length()-1));
				double tp = getNumber(st.getArg(0));
				double my_tp = getNumber(my_st.getArg(0));
				if ( !Double.isNaN(tp) && !Double.isNaN(my_tp) )
					return (tp<my_tp);
				else
					return false;				
			} else if (type()==FactType.Result || type()==FactType.Deliver) {
				// Trigger and Adjacent facts are never replaced by Result or Deliver facts.
				if (f.type()==FactType.Trigger || f.type()==FactType.Adjacent)
					return false;
				// Between two Result or Deliver facts, only the same text created earlier is
				// replaced, and this returns before the fallback below.
				if (f.type()==FactType.Result || f.type()==FactType.Deliver)
					return (this.term().equals(f.term()) && f.creationTime()<this.creationTime());				
				// Any other fact is replaced when its first three arguments match as numbers:
				// result(1.0,2.0,4,...) replaces a fact starting (1.0,2.0,4,...), and an argument
				// written 5+2 counts as 7.0. A mismatch falls through to the fallback.
				Struct st = (Struct) Term.createTerm(f.term().substring(0, f.term().length()-1));
				Struct my_st = (Struct) Term.createTerm(term().substring(0, term().length()-1));
				double ti = getNumber(st.getArg(0));
				double my_ti = getNumber(my_st.getArg(0));
				if ( !Double.isNaN(ti) && !Double.isNaN(my_ti) ) {
					double tt = getNumber(st.getArg(1));
					double my_tt = getNumber(my_st.getArg(1));
					if ( !Double.isNaN(tt) && !Double.isNaN(my_tt) ) {
						double nd = getNumber(st.getArg(2));
						double my_nd = getNumber(my_st.getArg(2));	
						if ( ! Double.isNaN(nd) && !Double.isNaN(my_nd) ) {
							if ( ti==my_ti && tt==my_tt && nd==my_nd)
								return true;
						}
					}
				}
			}
			// Fallback for pairs not decided above: identical text with an earlier creation time
			// is replaced.
			if ( term().equals(f.term()) && f.creationTime()<this.creationTime() ) {
				return true;
			}
		} else if (k instanceof Goal) {
			Goal g = (Goal) k;	
			// Only Result and Deliver facts replace goals, never Trigger or Adjacent goals, and
			// only when the goal's first three arguments match; for a move goal these are itime,
			// stime and nd.
			if (type()==FactType.Result || type()==FactType.Deliver) {
				if (g.type()==GoalType.Trigger || g.type()==GoalType.Adjacent)
					return false;
				Struct st = (Struct) Term.createTerm(g.lf().substring(0, g.lf().length()-1));
				Struct my_st = (Struct) Term.createTerm(term().substring(0, term().length()-1));
				double ti = getNumber(st.getArg(0));
				double my_ti = getNumber(my_st.getArg(0));
				if ( !Double.isNaN(ti) && !Double.isNaN(my_ti) ) {
					double tt = getNumber(st.getArg(1));
					double my_tt = getNumber(my_st.getArg(1));
					if ( !Double.isNaN(tt) && !Double.isNaN(my_tt) ) {
						double nd = getNumber(st.getArg(2));
						double my_nd = getNumber(my_st.getArg(2));	
						if ( ! Double.isNaN(nd) && !Double.isNaN(my_nd) ) {
							if ( ti==my_ti && tt==my_tt && nd==my_nd)
								return true;
						}
					}
				}
			}
		}
		return false;
	}

	//-----------------------------------------------------------------------------------------
	// Get Number
	//-----------------------------------------------------------------------------------------

	// arg is either a number or a sum of two numbers; anything else gives NaN
	double getNumber(Term arg) {
		// Example: 10+5 gives 15.0, 12 gives 12.0, and 2*3 or a variable gives NaN.
		double d1=Double.NaN;
		if (arg.isNumber()) {
			d1 = ((alice.tuprolog.Number) arg).doubleValue();
		} else if (arg instanceof Struct) {
			Struct ast = (Struct) arg;
			if (ast.getName().equals("+") && ast.getArity() == 2) {
				Term at1 = ast.getArg(0);
				Term at2 = ast.getArg(1);
				if (at1.isNumber() && at2.isNumber()) {
					d1 = ((alice.tuprolog.Number) at1).doubleValue() + ((alice.tuprolog.Number) at2).doubleValue();
				}
			}
		}
		return d1;
	}

}
