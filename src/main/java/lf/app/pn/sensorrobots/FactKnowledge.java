/*
 * Gives facts in the sensor-robot application their ordering rules. related decides whether other
 * knowledge bears on this fact, subsumes whether this fact covers another, and replaces whether
 * this fact supersedes another. Each method strips the trailing period from the term text, parses
 * it with tuProlog and compares functor names and leading arguments. Result and deliver facts are
 * keyed by their first three numbers, read by getNumber as plain numbers or two-number sums, while
 * position facts compare their first argument as a time stamp. If getNumber cannot read a needed
 * argument it gives NaN, and replaces then returns false.
 */
package lf.app.pn.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;

class FactKnowledge extends Fact
{

  public FactKnowledge(CyberApplication app,String tr)
    	{ 
    	super(app,tr); 
    	}

  public FactKnowledge(CyberApplication app,String tr, FactType type) 
  		{
    	super(app,tr,type);
    	}

  public boolean related(ApplicationKnowledge k)
  	{
  	 // Stays true when k is a result or deliver fact, which every fact treats as related; the
  	 // other branches overwrite it.
  	 boolean z = true;
  	 
 		 log("app related ordering - " + logRepLong() + " is related to " + k.logRepLong());
 		   
	Term my_t = Term.createTerm(term().substring(0,term().length()-1));	
	alice.tuprolog.Struct my_st = (alice.tuprolog.Struct)my_t;  
	String my_s = my_st.getName();
	
	// result and deliver are always relevant
	if (my_s.equals("result") || my_s.equals("deliver")) 
	   	return true;
    
    if (k instanceof Goal) {

        Goal g = (Goal)k;
      	
      	Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
        Struct st = (Struct)t;

		// Of goals, only interest goals are related to a fact that is not result or deliver.
		z = st.getName().equals("interest");
	}	
      else  {         
       if (k instanceof Fact) {
	          
		   Fact f = (Fact)k; 
		      	
    	  	Term t = Term.createTerm(f.term().substring(0,f.term().length()-1));
       		Struct st = (Struct)t;
       		String s = st.getName();
       		if (s.equals("position") && my_s.equals("position")) {
	    		z = st.getArg(1).equals(my_st.getArg(1));  // related to position facts with the same second argument
       		} else if (!s.equals("result") && !s.equals("deliver")) {
    	   		// Other facts relate only to an identical term text; a position fact compared with
    	   		// a non-position fact also ends up here.
    	   		z = term().equals(f.term());
       		}

       } else {
       	z = false; // never relevant
       	}

       }     
                        
	return z;
    }


    /**
     * Subsumption is exact equality of two facts' term texts; goals and other knowledge are never
     * subsumed.
     */
    public boolean subsumes(ApplicationKnowledge k)
	{
	boolean z = false;
	if (k instanceof Fact) {
		Fact f = (Fact)k;
		if (term().equals(f.term())) {        
        		log(toString() + " subsumes " + f.toString());
        		z = true;
         	}
       }  
	return z;
	}

    public boolean replaces(ApplicationKnowledge k)
		{		
	    log("app replace ordering - " + logRepLong() + " replaces " + k.logRepLong());    
	    	
	    Term my_t = Term.createTerm(term().substring(0,term().length()-1));
	    alice.tuprolog.Struct my_st = (alice.tuprolog.Struct)my_t;
	    String my_s = my_st.getName();
     		
		if (k instanceof Goal) {
			Goal g = (Goal)k;
			Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
			Struct st = (Struct)t;
			String s = st.getName();
						    	
			// A result or deliver fact replaces a goal carrying the same first three numbers, e.g.
			// result(3,10,2,...) replaces takesnapshot(3,10,2,...); trigger and adjacent goals are
			// never replaced.
			if (my_s.equals("result") || my_s.equals("deliver")) {
	
				if ((s.equals("trigger") || s.equals("adjacent"))) return false;
		
				double ti = getNumber(st.getArg(0));
				double my_ti = getNumber(my_st.getArg(0));
					
				if (Double.isNaN(ti) || Double.isNaN(my_ti)) return false; // cannot decide anything
	
				double tt = getNumber(st.getArg(1));
				double my_tt = getNumber(my_st.getArg(1));
				
				if (Double.isNaN(tt) || Double.isNaN(my_tt)) return false; // cannot decide anything
					
				double nd = getNumber(st.getArg(2));
				double my_nd = getNumber(my_st.getArg(2));

				if (Double.isNaN(nd) || Double.isNaN(my_nd)) return false; // cannot decide anything
					
				if (ti == my_ti && tt == my_tt && nd == my_nd) {				
			  		 log(my_t.toString() + " replaces " + t.toString());
			  		 return true;		    	
			    	} 
   
			} 
							
			} else if (k instanceof Fact) {

			Fact f = (Fact)k;		      	
			Term t = Term.createTerm(f.term().substring(0,f.term().length()-1));
			Struct st = (Struct)t;
				
			String s = st.getName();
					    
    		if (s.equals("position") && my_s.equals("position"))  { 
    	    	double tp = getNumber(st.getArg(0));
    	    	double my_tp = getNumber(my_st.getArg(0));
    	    	if (Double.isNaN(tp) || Double.isNaN(my_tp)) return false; // cannot decide anything    
	    		    	    		
    	   		// For two position facts the newer time stamp wins: position(7,...) replaces
    	   		// position(4,...) because 4 < 7.
    	   		return tp < my_tp;    	   				   	     	    
    	   		
			} else if (my_s.equals("result") || my_s.equals("deliver")) {

				if ((s.equals("trigger") || s.equals("adjacent"))) return false;
		
				double ti = getNumber(st.getArg(0));
				double my_ti = getNumber(my_st.getArg(0));
					
				if (Double.isNaN(ti) || Double.isNaN(my_ti)) return false; // cannot decide anything
	
				double tt = getNumber(st.getArg(1));
				double my_tt = getNumber(my_st.getArg(1));
				
				if (Double.isNaN(tt) || Double.isNaN(my_tt)) return false; // cannot decide anything
					
				double nd = getNumber(st.getArg(2));
				double my_nd = getNumber(my_st.getArg(2));

				if (Double.isNaN(nd) || Double.isNaN(my_nd)) return false; // cannot decide anything
					
				// With equal keys, a result or deliver fact replaces only an older copy of itself,
				// while any other fact with those keys, such as a snapshot fact, is replaced
				// outright.
				if (ti == my_ti && tt == my_tt && nd == my_nd) {
					
					 if (s.equals("result") || s.equals("deliver")) { // the newest result fact replaces the oldest one             	         		 
			  			return term().equals(f.term()) && f.creationTime() < creationTime();
			        }						
			    
			  		 log(my_t.toString() + " replaces " + t.toString());
			  		 return true;		    	
			    	}
    	
    	}


		// Fallback for the remaining fact pairs, including result or deliver facts whose keys
		// differ: an identical term created earlier is replaced by this one.
		if (term().equals(f.term()) && f.creationTime() < creationTime()) {    
		  	log(term().toString() + " replaces " + f.term().toString());
		  	return true;    
		}
    
		}
        
		return false;
		}

	/**
	 * Reads a number or a sum of two numbers such as 2+3, giving 5.0; anything else, including a
	 * sum with a non-number operand, gives NaN.
	 */
	double getNumber(Term arg) {
		double doubleValue;
	
		if (arg.isNumber()) { 
			doubleValue = ((alice.tuprolog.Number)arg).doubleValue();
		} else if (arg instanceof Struct) {
			alice.tuprolog.Struct ast = ((alice.tuprolog.Struct)arg);
			if (ast.getName().equals("+") && (ast.getArity() == 2)) {
				Term at1 = ast.getArg(0);
				Term at2 = ast.getArg(1);				
				if (at1.isNumber() && at2.isNumber())
					return ((alice.tuprolog.Number) at1).doubleValue() + ((alice.tuprolog.Number) at2).doubleValue(); 
				}				
			doubleValue = Double.NaN;
		} else 			
			doubleValue = Double.NaN;

		return doubleValue;
		}
    	
}
