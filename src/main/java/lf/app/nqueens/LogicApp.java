package lf.app.nqueens;

import alice.tuprolog.Prolog;
import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;

import lf.api.AppKnowledgeBase;
import lf.api.CPSLogic;
import lf.api.Fact;
import lf.api.Goal;

class LogicApp extends CyberApp
{
	
	public AppKnowledgeBase akb = new AppKnowledgeBase();// application's knowledge base

	// parameters for theory-goal selection
	double TheoryGoalSelectionInterval = 0; // delay between theory goal selection events
	/**
	 * These fields are read only when the constructor passes them to CPSLogic, so later changes do
	 * not reach the logiclet.
	 */
	boolean RandomGoalSelection = true; // if true, use random goal selection
	boolean noAlternatives = true; // passed to the logiclet to restrict alternative solutions
	
	// fields for storing prolog theories
	Theory ForwardRules; // forward rules
	Theory BackwardRules; // backward rules
	
	String ForwardRuleFile = "nqueens-fr.pl";  // file containing forward rules
	String BackwardRuleFile = "nqueens-br.pl";  // file containing backward rules
	
	/**
	 * Written without the terminating period: initialize appends one, and deliver parses it as is
	 * for matching.
	 */
	String goal_str = "safe_layout([1,2,3,4],X)";   // goal to reach 

	
	
	int timeSyncInitDelay = 15;
	long startTime = 0;
	boolean startTimeLogged = false;
	
	Area area; // our current area
	
	Prolog logic_engine; // logiclet engine 

	CPSLogic cpslogic;
	
	// constructor, create the logiclet for the application
	public LogicApp(CyberNode node) {

		super(node);
		
		// create logiclet using factories
		cpslogic = new CPSLogic(node,RandomGoalSelection,noAlternatives,ForwardRuleFile,BackwardRuleFile);
		// Goals and facts built by the logiclet come from these factories.
		cpslogic.setFactory(new CPSGoalFactory(), new CPSFactFactory());

				
		}
	
	public void initialize()
	{			
		
		// Node names need at least five characters or substring throws; any name starting with
		// node1, including node10, seeds the goal.
		if (name().substring(0,5).equals("node1"))  			
			postKnowledge(new GoalKnowledge(this,goal_str + "."));
		
		ApplicationEvent e = new TheoryGoalSelectionEvent(this,TheoryGoalSelectionInterval);
		// The first selection fires at absolute time 15; each later one follows the previous one
		// by TheoryGoalSelectionInterval.
		e.setAbsTime(timeSyncInitDelay);
		postEvent(e);		
	}
	
	public void handleEvent(ApplicationEvent e)
	{
		// The elapsed milliseconds printed on delivery count from the first event of any kind, not
		// from start-up.
		if (!startTimeLogged) {
			startTime = System.currentTimeMillis();	
			startTimeLogged = true;
		}
		
		if (e instanceof TheoryGoalSelectionEvent)
			handleTheoryGoalSelectionEvent((TheoryGoalSelectionEvent)e);
	}

	public void handleKnowledge(ApplicationKnowledge k)
	{
		if (k instanceof Goal) {
			Goal g = (Goal)k;
			handleGoalKnowledge(g);		
		
		} else if (k instanceof Fact ) {
			
			Fact f = (Fact)k;
			handleFactKnowledge(f);
			
			// Drops the last character, the clause's period, before parsing; a term that is not a
			// Struct fails the cast.
			Term t = Term.createTerm(f.term().substring(0,f.term().length()-1));
			Struct st = (Struct)t;
			
			if (st.getName().equals("safe_layout")) 
				deliver(f);	
		}

	}

	
	// report a solution fact that matches the initial goal at the source node
	void deliver(Fact f)
	{
		log(name() + " - network device delivers " + f.term());
		
		Term t = Term.createTerm(f.term().substring(0,f.term().length()-1));
		Struct st = (Struct)t;
		
		if (st.getName().equals("safe_layout")) {
			
			// match unifies the delivered layout with the goal pattern, so any safe_layout fact
			// binding X matches; nodes other than node1 only log.
			Term t1 = Term.createTerm(goal_str);
			
			// if the solution fact matches the initial goal, and we are the source node
			if (t.match(t1) && name().substring(0,5).equals("node1")) { 
				
				log("Cyber Deliver - " + t.toString() + " " + name() + " at " + time());
				System.out.println("Cyber Deliver - " + t.toString() + " " + name() + " at " + time());
				System.out.println("<-------------- Mission Accomplished ------------->");
				System.out.println((System.currentTimeMillis() - startTime) + " ms");
				// Ends the whole JVM at the first matching solution, so no later knowledge is
				// handled.
				System.exit(0);
						
			} else {
				log(name() + " - cannot deliver - I am not a destination " + name());
			}
		}
	}
	
	public void handleTheoryGoalSelectionEvent(TheoryGoalSelectionEvent e)
	{

		// Use CPSLogic to select a goal from one of its theories to be considered			
		String goalText = cpslogic.selectTheoryGoal(akb);

		// If there is such goal, then reason with it
		if (goalText != null) {
			// reason using the goal
			log(name() + " - solve (by theory goal selection) " + goalText);
			cpslogic.reason(new GoalKnowledge(this,goalText));						
		}
		
		// schedule the next selection event
		postEvent(new TheoryGoalSelectionEvent(this,TheoryGoalSelectionInterval));		
	}
	

	void handleFactKnowledge(Fact f) 
	{
		// The theory is refreshed from akb even when the fact was not fresh and so was not stored.
		log(name() + " - add fact knowledge - " + f.term());	
		
		// update knowledge
		if (akb.fresh(f)) {					
			akb.update(f);
		}
		
		// update the logic engine's theory based on the knowledge base
		cpslogic.theoryUpdate(akb);		

		
	}

	void handleGoalKnowledge(Goal g) 
	{
		log(name() + " - add goal knowledge - " + g.lf());
			
		// update knowledge
		if (akb.fresh(g)) {			
			akb.update(g);			
		}
		
		// update the logic engine's theory based on the knowledge base
		cpslogic.theoryUpdate(akb);
		
		
	}
	
	// theory-driven goal selection
	class TheoryGoalSelectionEvent extends ApplicationEvent
	{
		public TheoryGoalSelectionEvent(LogicApp app, double delay)
		{
			super(app,delay);
		}
	}
	
}
