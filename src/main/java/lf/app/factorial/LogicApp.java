/*
 * Runs a per-node reasoning app that works toward a factorial goal by exchanging goals and facts.
 * Incoming goal and fact knowledge is merged into the knowledge base akb and pushed into the
 * CPSLogic theory. A self-rescheduling timer event regularly asks CPSLogic to pick a goal and
 * reason on it. Only a node whose name starts with node1 posts the initial goal and can end the
 * run: when a factorial fact matching the goal reaches it, the elapsed wall time is printed and
 * the process exits.
 */
package lf.app.factorial;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;

import lf.api.AppKnowledgeBase;
import lf.api.CPSLogic;
import lf.api.Fact;
import lf.api.Goal;

class LogicApp extends CyberApp {
	
	Area area;
	/**
	 * Filled only with fresh goals and facts by the two knowledge handlers, and handed whole to
	 * CPSLogic for theory updates and goal selection.
	 */
	public AppKnowledgeBase akb = new AppKnowledgeBase();
	CPSLogic cpslogic;

	double TheoryGoalSelectionInterval = 0;
	boolean RandomGoalSelection = true;
	boolean noAlternatives = true;
	String ForwardRuleFile = "factorial-fr.pl";
	String BackwardRuleFile = "factorial-br.pl";
	
	String goal_str = "factorial(15,X)";
	
	int timeSyncInitDelay = 15;
	/**
	 * Wall-clock milliseconds taken on the first handled event; deliver subtracts it to report the
	 * run time.
	 */
	long startTime = 0;
	boolean startTimeLogged = false;
	public LogicApp(CyberNode node) {
		super(node);
		// CPSLogic gets the goal-selection flags and the forward and backward rule file names; the
		// factories make it produce this package's goal and fact classes.
		cpslogic = new CPSLogic(node, RandomGoalSelection, noAlternatives, 
				ForwardRuleFile, BackwardRuleFile);
		cpslogic.setFactory(new CPSGoalFactory(), new CPSFactFactory());
	}
	
	@Override
	public void initialize() {
		// only node1 posts the initial goal
		if (name().substring(0, 5).equals("node1")){
			// The trailing period completes the clause; every parse of a term elsewhere strips
			// that last character first.
			postKnowledge(new GoalKnowledge(this, goal_str + "."));
		}
		
		// schedule the first theory goal selection
		ApplicationEvent e = new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval);
		e.setAbsTime(timeSyncInitDelay);	// process after the time sync delay
		postEvent(e);
	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		if (!startTimeLogged){
			startTime = System.currentTimeMillis();
			startTimeLogged = true;
		}

		if (e instanceof TheoryGoalSelectionEvent){
			handleTheoryGoalSelectionEvent((TheoryGoalSelectionEvent)e);
		}
	}	
	
	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		if (k instanceof Goal){
			Goal g = (Goal)k;
			handleGoalKnowledge(g);
		} else if (k instanceof Fact){
			Fact f = (Fact)k;
			// The fact is stored and the theory updated before the delivery check, so akb holds it
			// even on nodes that are not the destination.
			handleFactKnowledge(f);
			
			// parse the term without its trailing period
			Term t = Term.createTerm(f.term().substring(0, f.term().length() - 1));

			// deliver factorial facts when received
			Struct st = (Struct)t;
			// Every node passes factorial facts to deliver, which decides whether this node ends
			// the run.
			if (st.getName().equals("factorial"))
				deliver(f);
		}	
	}
	
	void deliver(Fact f){
		log(name() + " - network device delivers " + f.term());
		
		// parse the term without its trailing period
		Term t = Term.createTerm(f.term().substring(0, f.term().length() - 1));
		Struct st = (Struct)t;
		
		//	if it's factorial fact
		if (st.getName().equals("factorial")){
		//	if the fact matches the goal and this is node1
			Term t1 = Term.createTerm(this.goal_str);
			// match tests unification with factorial(15,X), so factorial(15,Y) for any value Y
			// succeeds while factorial(14,Y) fails.
			if (t.match(t1) && name().substring(0, 5).equals("node1")) {
				// record the delivery and stop
				log("Cyber Deliver - " + t.toString() + " " + name() + " at " + time());
				System.out.println("Cyber Deliver - " + t.toString() + " " + name() + " at " + time());
				System.out.println("<-------------- Mission Accomplished ------------->");
				System.out.println(System.currentTimeMillis() - startTime + " ms");
				// Ends the whole JVM, so all eight node apps built in this process stop with it.
				System.exit(0);
			}else
				log(name() + " - cannot deliver - I am not a destination " + name());
		}
	}
	
	/**
	 * Each round reasons on at most one goal chosen from akb, then always posts the next round, so
	 * the loop runs until the process exits.
	 */
	public void handleTheoryGoalSelectionEvent(TheoryGoalSelectionEvent e){
		// choose an alternative goal 
		String goalText = cpslogic.selectTheoryGoal(akb);
		
		// A null selection just skips reasoning for this round.
		if(goalText != null){
			// solve selected goal by the theory
			log(name() + " - solve (by theory goal selection) " + goalText);
			cpslogic.reason(new GoalKnowledge(this,goalText));
		}
		
		// schedule next reasoning round
		postEvent(new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval));
	}
	
	/**
	 * Only fresh knowledge is added, but the theory is refreshed from akb on every call,
	 * duplicates included.
	 */
	void handleFactKnowledge(Fact f){
		log(name() + " - add fact knowledge - "  + f.term());

		// update knowledge base
		if (akb.fresh(f))
			akb.update(f);
		cpslogic.theoryUpdate(akb);
	}	

	void handleGoalKnowledge(Goal g){
		log(name() + " - add goal knowledge - " + g.lf());
	
		if (akb.fresh(g))
			akb.update(g);
		cpslogic.theoryUpdate(akb);
	}

	/**
	 * Marker event that handleEvent dispatches on; its delay comes from
	 * TheoryGoalSelectionInterval.
	 */
	class TheoryGoalSelectionEvent extends ApplicationEvent{

		public TheoryGoalSelectionEvent(LogicApp app, double delay) {
			super(app, delay);	
		}
	}
}
