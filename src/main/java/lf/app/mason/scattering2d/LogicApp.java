/*
 * Runs the control logic of one robot on its node through CPSLogic. After initialization posts an
 * interest goal for this robot, a self-reposting event asks CPSLogic every
 * TheoryGoalSelectionInterval to select a goal from akb and reason on it. Incoming goals and facts
 * are stored in akb when fresh, and each one triggers a theory update. Deliver goals are accepted
 * only when their fifth argument names this robot, and then produce a delivered fact.
 */
package lf.app.mason.scattering2d;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

import lf.api.AppKnowledgeBase;
import lf.api.CPSLogic;
import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

/**
 * Implementation of a CPS control application.
 */
class LogicApp extends CyberApp {

	/**
	 * Written by the knowledge handlers and read by the periodic selection through cpslogic.
	 */
	public AppKnowledgeBase akb = new AppKnowledgeBase();
			
	double TheoryGoalSelectionInterval = 1.0;
	boolean RandomGoalSelection = true;
	boolean DynamicGoalWeighting = true;
	boolean noAlternatives = true;
	String ForwardRuleFile = "cps-fr.pl";
	String BackwardRuleFile = "cps-br.pl";
	CPSLogic cpslogic;
	
	class TheoryGoalSelectionEvent extends ApplicationEvent {
		public TheoryGoalSelectionEvent(LogicApp app, double delay) {
			super(app,delay);
		}
	}

	// Constructor
	public LogicApp(CyberNode node) {
		super(node);
		
		// The flag fields can be read here because Java runs field initializers after super
		// returns and before the rest of the constructor body.
		this.cpslogic = new CPSLogic(
				node,
				RandomGoalSelection,
				noAlternatives,
				ForwardRuleFile,
				BackwardRuleFile);
		
		cpslogic.setFactory(
				new CPSGoalFactory(),
				new CPSFactFactory());
	}

	// Initializer
	public void initialize() {
		
		// The first selection fires one interval after initialization, and each handler call
		// reposts the event, which gives a fixed-period loop.
		postEvent(new TheoryGoalSelectionEvent(this,TheoryGoalSelectionInterval));
		
		// register an interest goal addressed to this robot
		postKnowledge(new GoalKnowledge(this,"interest(0.0,I," + name() + ").",GoalType.Interest));
	}

	public void handleEvent(ApplicationEvent e) {
		if (e instanceof TheoryGoalSelectionEvent)
			handleTheoryGoalSelectionEvent((TheoryGoalSelectionEvent) e);
	}

	/**
	 * Handle the arrival of knowledge from the CF
	 */
	public void handleKnowledge(ApplicationKnowledge k) {

		if (k instanceof Goal) {
			Goal g = (Goal)k;
			if (g.type() == GoalType.Deliver) {
				// drop message if the recipient is not this robot
				Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
				Term arg4 = ((alice.tuprolog.Struct) t).getArg(4);
				if(arg4.toString().equals(name())) {
					handleGoalKnowledge(g);
					deliver(g);
				}
			} else {
				handleGoalKnowledge(g);
			}
		} else if (k instanceof Fact) {
			Fact f = (Fact)k;
			handleFactKnowledge(f);
		}
	}
	
	void deliver(Goal g) {
    	if (g.type() == GoalType.Deliver) {
    		double itime = -1, dtime = -1, nd = -1;
    		// The times stay -1 unless all three leading arguments are numbers, and the fallback
    		// case is only logged.
    		Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));

    		if (!(t instanceof Var)) {
    			Struct st = (Struct) t;

    			Term arg0 = st.getArg(0);
    			Term arg1 = st.getArg(1);
    			Term arg2 = st.getArg(2);
    			if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber()) {
    				itime = ((alice.tuprolog.Number)arg0).doubleValue();
    				dtime = ((alice.tuprolog.Number)arg1).doubleValue();
    				nd = ((alice.tuprolog.Number)arg2).doubleValue();
    			} else {
    				log(name() + " - error deliver(arg0/arg1/arg2) - " 
    						+ arg0 + "/" + arg1 + "/"  + arg2);
    			}
    			
    			Term arg3 = st.getArg(3);
    			String what = arg3.toString();
    			
    			Term arg4 = st.getArg(4);
    			String towhom = arg4.toString();

    			Term t1 = Term.createTerm("deliver(Ti,Td,Nd,I," + name() + ")");
    			// The pattern of four variables plus this robot's name matches only a
    			// five-argument deliver term that ends in this name. For example,
    			// deliver(1.0,2.0,3,m,robotNode0) matches on robotNode0.
    			if (t.match(t1)) {
    				Fact f = new FactKnowledge(this, "delivered("+ itime + "," + dtime + "," + nd + "," + what + "," + towhom + ").", FactType.Deliver);
    				postKnowledge(f);
    				
    				System.out.println("<-------------- Mission Accomplished ------------->");
    				System.out.println(name() + " " + f.toString());
    			}
    		}
        }
    }

	
	public void handleTheoryGoalSelectionEvent(TheoryGoalSelectionEvent e) {
		String lf = cpslogic.selectTheoryGoal(akb);
		if (lf != null)
			cpslogic.reason(new GoalKnowledge(this,lf));
		
		// The event is reposted even when no goal was selected, so selection never stops.
		postEvent(new TheoryGoalSelectionEvent(this,TheoryGoalSelectionInterval));
	}

	void handleFactKnowledge(Fact f) {
		// A stale fact is not stored, but the theory is still refreshed from akb.
		if (akb.fresh(f))
			akb.update(f);
		cpslogic.theoryUpdate(akb);
	}
	
	void handleGoalKnowledge(Goal g) {
		GoalType t = g.type();

		// ignoring Move, Snapshot and Trigger goals
		if((t != GoalType.Move) && (t != GoalType.Snapshot) && (t != GoalType.Trigger)) {
			if (akb.fresh(g))
				akb.update(g);
			cpslogic.theoryUpdate(akb);
		}
	}
	
	
}
