/*
 * Wraps a tuProlog engine that answers goals from the knowledge base and turns the answers into
 * new knowledge. The constructor parses the forward and backward rule files once and keeps both
 * theories; theoryUpdate rebuilds the engine from them plus the current facts, and setFactory must
 * supply both factories before reason runs. reason solves a goal and posts each solution as a
 * Fact. When the solve fails, it turns the last failed subgoal into a new Goal, and it then fires
 * one forward rule. selectTheoryGoal and selectRule pick the next goal or rule, either the first
 * found or one chosen uniformly at random.
 */
package lf.api;

import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;
import alice.tuprolog.TheoryManager;
import alice.tuprolog.Var;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The engine holds the forward rules, then the backward rules, then the facts. selectRule and
 * isForwardRule read the forward rules from the ForwardRules theory itself.
 */
public class CPSLogic extends CyberApp implements CPSLogicEngine {

    FactFactory cpsFactFactory;
    GoalFactory cpsGoalFactory;
    /**
     * RandomGoalSelection makes goal selection random instead of first-found; noAlternatives keeps
     * only the first solution of each solve.
     */
    boolean RandomGoalSelection, noAlternatives;

    String ForwardRuleFile, BackwardRuleFile;
    /**
     * The two parsed theories are kept so that every theoryUpdate can reset the engine to them
     * without reading the files again.
     */
    Prolog logic_engine;
    Theory ForwardRules, BackwardRules;
    // the last goal of the current solve for which no clause was found (set by the spy listener)
    Term failedSubGoal;

	public CPSLogic(CyberNode environment, boolean randselectgoal,
                    boolean noalternatives, String forwardrulefile, String backwardrulefile) {
		super(environment);
        RandomGoalSelection = randselectgoal;
        noAlternatives = noalternatives;
        ForwardRuleFile = forwardrulefile;
        BackwardRuleFile = backwardrulefile;
      
        // Any failure to create the engine or to read either rule file ends the process with
        // status 1.
        try {
            logic_engine = new Prolog(new String[] {
                    "alice.tuprolog.lib.BasicLibrary",
                    "alice.tuprolog.lib.CPSLibrary"
            });
       
            // try-with-resources closes both rule files once they are parsed, even when parsing
            // throws.
            try (FileInputStream fwdIn = new FileInputStream(ForwardRuleFile);
                 FileInputStream bwdIn = new FileInputStream(BackwardRuleFile)) {
                ForwardRules = new Theory(fwdIn);
                BackwardRules = new Theory(bwdIn);
            }
       
            // setTheory replaces whatever theory is loaded and addTheory appends to it, so the
            // forward clauses come before the backward ones.
            logic_engine.setTheory(ForwardRules);
            logic_engine.addTheory(BackwardRules);

            // A rule selection that finds no clause goes on to backtracking: its goal is copied
            // with its bindings of that moment.
            logic_engine.setSpy(true);
            logic_engine.addSpyListener(e -> {
                // Each matching event overwrites failedSubGoal, so after a solve the field names
                // the last goal that found no clause.
                if (e.getMsg().contains(" Init ") && "Back".equals(e.getSnapshot().getNextStateName()))
                    failedSubGoal = e.getSnapshot().getExecutionStack().get(0).getCurrentGoal()
                            .copyGoal(new IdentityHashMap<Var, Var>(), 0);
            });
        } catch (Exception e) {
            System.out.println("Exception in LogicApp constructor: " + e);
            System.exit(1);
        }
	}

	/**
	 * Both factories are used by reason and forwardReasoning to build the knowledge they post, so
	 * this must be called first.
	 */
	public void setFactory(GoalFactory goalfactory, FactFactory factfactory) {
		cpsGoalFactory = goalfactory;
		cpsFactFactory = factfactory;
	}

    // Rebuilds the engine theory from the rule files plus every fact in the knowledge base.
    public void theoryUpdate(AppKnowledgeBase akb) {
        try {
            // Resetting to the two rule theories drops the facts added by the previous update, so
            // knowledge removed from the base also leaves the engine.
            logic_engine.setTheory(ForwardRules);
            logic_engine.addTheory(BackwardRules);

            ListIterator< ApplicationKnowledge > li = akb.listIterator();
            while (li.hasNext()) {
    		    ApplicationKnowledge k = li.next();
    		    // Goals and other kinds of knowledge stay out of the engine; only Fact terms
    		    // become clauses.
    		    if(k instanceof Fact) {
    			    Fact f = (Fact) k;
    			    // Each fact term becomes a one-clause theory of its own; a term that does not
    			    // parse ends the process.
    			    Theory new_th = new Theory(f.term());
    			    logic_engine.addTheory(new_th);
    		    }
            }
        } catch (Exception e) {
            log(name()+" - Exception in theoryUpdate");
            System.exit(1);
        }
    }

    /**
     * Returns the formula of a Goal in the knowledge base, or null. Without randomization it
     * returns the first Goal. With randomization, a first pass counts the candidates and a second
     * pass returns the one at a random index; for example, with three goals and Math.random() at
     * 0.7, n is 2 and the third goal is returned.
     */
    public String selectTheoryGoal(AppKnowledgeBase akb) {
        String lf = null;
        ApplicationKnowledge k; Goal g;
        ListIterator< ApplicationKnowledge > li;		
        boolean randomized = RandomGoalSelection;
        boolean dynamic = false;
        int n, cnt=0, cnt1=0;

        li = akb.listIterator();
        while (li.hasNext()) {
            k = li.next();
            if (k instanceof Goal) {
                g = (Goal) k;
                if (!dynamic) {
                    if (randomized)
                        cnt++;
                    else return g.lf();
                }
                else 
                if (!g.satisfied()) {
                    if (randomized)
                        cnt++;
                    else return g.lf();
                } 
            }	
        } 
        if (cnt>0) {
            // n lies in 0..cnt-1 because Math.random() is below 1, and the second pass returns the
            // candidate whose index cnt1 first reaches n.
            n = (int) (cnt * Math.random());
            li = akb.listIterator();
            while (li.hasNext()) {
                k = li.next();
                if (k instanceof Goal) {
                    g = (Goal) k;
                    if (!dynamic) {
                        if (n <= cnt1) return g.lf();
                        cnt1++;
                    }
                    else 
                    if (!g.satisfied()) { //currently unsatisfied goal
                        if (n <= cnt1) return g.lf();
                        cnt1++;
                    }
                }	  
            }
        } 
        // A null result means no candidate goal was found.
        return lf;
    }


    /**
     * Each solution is typed by the leading text of its term before being posted. Afterwards, a
     * failed solve may post a new Goal, and one forward rule is always fired.
     */
    public void reason(Goal g) {
        String sg;
        SolveInfo info;

        try {
        
            // Cleared so that a failure recorded during an earlier solve is not taken for one of
            // this goal.
            failedSubGoal = null;
            for (info = logic_engine.solve(g.lf()); info.isSuccess(); info = logic_engine.solveNext()) {
       
                String tr;
           	    // A solution with bindings is posted as the instantiated query; a ground query is
           	    // posted as the goal text itself, which already ends in a period.
           	    if (info.getBindingVars().size() > 0) 
                    tr = info.getSolution().toString()+".";
           	    else tr = g.lf(); 
           	 
           	    FactType ftype = getFactType(tr);
           	    postKnowledge( cpsFactFactory.getFact(this, tr, ftype) );
                // Only the first solution is kept when noAlternatives is set; otherwise solveNext
                // continues while the engine still has choice points.
                if (noAlternatives || !logic_engine.hasOpenAlternatives()) break;
            }  		   
          
            // info holds the last solve result; a failed one leaves the subgoal that failed last. A
            // failed subgoal that is the head of a forward rule is not posted as a goal.
            if (!info.isSuccess() && failedSubGoal != null) {
                sg = failedSubGoal.toString()+".";
                log(name()+" - failed subgoal "+sg+" of "+g.lf());            
                if (!isForwardRule(sg)) {
                    backwardSubgoalPropagation(sg);
                }
            } 
  
            // Forward reasoning runs after every reason call, on success or failure, and always
            // with random rule choice.
            forwardReasoning(true);

        }
        catch (Exception x) {
            x.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * Expects term text that ends in a period, which is stripped before parsing. The new Goal is
     * typed by getGoalType and built by the goal factory.
     */
    public void backwardSubgoalPropagation(String lf) {
        Term headt;	
        GoalType type;
        List list;
             
        TheoryManager thm = logic_engine.getTheoryManager();
        headt = Term.createTerm(lf.substring(0, lf.length()-1));
        Struct st = (Struct) headt;
        String s = st.getName();
        // the static clauses are those of the loaded libraries' theories
        list = new ArrayList<Term>();
        for (String lib : logic_engine.getCurrentLibraries()) {
            // Only the theories of loaded libraries are scanned, so clauses from the rule files
            // and posted facts do not count as definitions here.
            Iterator<Term> lit = Term.getIterator(logic_engine.getLibrary(lib).getTheory());
            while (lit.hasNext()) {
                Struct c = (Struct) lit.next();
                // A clause is compared by its head, argument 0 of the ':-' structure, and a plain
                // fact by itself; both name and arity must agree.
                Struct h = (Struct) (c.isClause() ? c.getArg(0) : c);
                if (h.getName().equals(s) && h.getArity() == st.getArity()) list.add(c);
            }
        }
  	
    	// Post as a goal when no static clause defines it, or when it is a move goal
    	if (list.isEmpty() || s.equals("move")) {
     
           if (s.equals("move")) {
               log("move goal is posted"); 
           }
           type = getGoalType(lf);
           postKnowledge( cpsGoalFactory.getGoal(this, lf, type) );   
        }    
        	
    }

    /**
     * Fires one forward rule: it solves the rule's head so that the engine derives it, then posts
     * each result as a Fact. Nothing happens when the forward rules hold no clause with a body.
     */
    void forwardReasoning(Boolean randomized) {
        String lf;
        Struct c = selectRule(randomized);
         
        if (c!=null) {
            // Argument 0 of the clause is its head. Solving the head lets the engine use this
            // clause or any other clause for the same head.
            String rule = c.getArg(0).toString();				                               
            lf = rule + ".";
      
            try {           
                SolveInfo info;
                for (info = logic_engine.solve(lf); info.isSuccess(); info = logic_engine.solveNext()) {
                  
                    String tr;	   
                    if (info.getBindingVars().size() > 0) tr = info.getSolution().toString()+".";
                    else tr = lf;
               	    FactType ftype = getFactType(tr);
               	    postKnowledge( cpsFactFactory.getFact(this, tr, ftype) ); 
                    if (noAlternatives || !logic_engine.hasOpenAlternatives()) break;           	                	                	  
                }
            }
            catch (Exception x) {
                x.printStackTrace();
                System.exit(1);
            }		
   	
        }   
    }

    /**
     * Finds every clause whose head unifies with the solved query and posts each conjunct of its
     * body as a Goal. A body such as a, b, c, which parses as ','(a, ','(b, c)), is walked by
     * taking argument 0 of each ',' pair and moving into argument 1, which gives the goals a., b.
     * and c.
     */
    void backwardReasoning(SolveInfo info) {
        Iterator it;
        String lf;
        GoalType type;

        it = logic_engine.getTheory().iterator(logic_engine);
        while (it.hasNext()) {	 
            Struct d = (Struct) it.next();
            // A plain fact is wrapped as Head :- true, so its body yields the single goal true.
            if (!d.isClause()) d = new Struct(":-", d, new Struct("true"));
            if (info.getQuery().unify(logic_engine, d.getArg(0))) {         	 	 		
                Term b = d.getArg(1);
                while (b != null) {			
                    boolean and = b instanceof Struct && ((Struct) b).getName().equals(",") && ((Struct) b).getArity() == 2;
                    lf = (and ? ((Struct) b).getArg(0) : b).toString()+".";		 	
                    b = and ? ((Struct) b).getArg(1) : null;
                    type = getGoalType(lf);
                    postKnowledge( cpsGoalFactory.getGoal(this, lf, type) ); 
                }
            }
        }
    
    }	


    /**
     * Types a formula by its leading text and falls back to Undefined. Because the tests are
     * prefixes, moveto has to be checked before move; otherwise 'moveto(a).' would be typed as
     * Move.
     */
    GoalType getGoalType(String s) {

        return 
            s.startsWith("interest") ? GoalType.Interest : 
            (s.startsWith("adjacent") ? GoalType.Adjacent :
             (s.startsWith("trigger") ? GoalType.Trigger :
              (s.startsWith("takesnapshot") ? GoalType.Takesnapshot :
               (s.startsWith("snapshot") ? GoalType.Snapshot :
                (s.startsWith("result") ? GoalType.Result :
                 (s.startsWith("deliver") ? GoalType.Deliver :
                  (s.startsWith("moveto") ? GoalType.MoveTo :
                   (s.startsWith("move") ? GoalType.Move :
                    (s.startsWith("scatter") ? GoalType.Scatter :
                    GoalType.Undefined)))))))));

    }

    /**
     * Types a fact term by its leading text and falls back to Undefined; for example, 'position(a,
     * 3, 4).' gives Position.
     */
    FactType getFactType(String s) {

        return 
            s.startsWith("position") ? FactType.Position : 
            (s.startsWith("adjacent") ? FactType.Adjacent :
             (s.startsWith("trigger") ? FactType.Trigger :
              (s.startsWith("snapshot") ? FactType.Snapshot :
               (s.startsWith("result") ? FactType.Result :
                (s.startsWith("deliver") ? FactType.Deliver :
                 (s.startsWith("noise") ? FactType.Noise :
                  (s.startsWith("motion") ? FactType.Motion :
                   (s.startsWith("myrandom") ? FactType.RandomNumber :
                   FactType.Undefined))))))));

    }

    /**
     * Returns true when lf, with its final period dropped, matches the head of any forward clause
     * or any forward fact.
     */
    boolean isForwardRule(String lf) {
        Term t; 
        Struct d;

        Iterator it = ForwardRules.iterator(logic_engine);
        while (it.hasNext()) {
            d = (Struct) it.next();
            t = Term.createTerm(lf.substring(0, lf.length()-1));
            if (t.match(d.isClause() ? d.getArg(0) : d)) return true;
        }
        return false;
    }

    /**
     * Candidates are forward rule clauses whose body (argument 1) is not "true", which excludes
     * plain facts. Random choice is uniform, using the same counting scheme as selectTheoryGoal.
     */
    Struct selectRule(Boolean randomized) {
        int cnt=0, n, cnt1;
        String rule;
        Struct c;
        Iterator it;

        it = ForwardRules.iterator(logic_engine);
        while (it.hasNext()) {
            c = (Struct) it.next();
            // A non-clause entry counts as having the body true, so it is never a candidate.
            rule = c.isClause() ? c.getArg(1).toString() : "true";
            if (!rule.equals("true")) {
                if (!randomized)
                    return c;
                else cnt++;
            }
        }

        if (cnt>0) {
            // For example, with four candidates and Math.random() at 0.3, n is 1 and the second
            // rule with a body is chosen.
            n = (int) (cnt * Math.random());
            it = ForwardRules.iterator(logic_engine);
            cnt1 = 0;
            while (it.hasNext()) {
                c = (Struct) it.next();
                rule = c.isClause() ? c.getArg(1).toString() : "true";
                if (!rule.equals("true")) {
                    if (n <= cnt1) return c;
                    cnt1++;
                }
            }	  
        }
        // Reached when the forward rules contain no clause whose body differs from true.
        return null;
    }

}
