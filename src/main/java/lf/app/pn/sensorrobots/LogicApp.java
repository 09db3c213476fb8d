/*
 * Runs the reasoning side of a robot node. Incoming goals and facts are stored in a shared
 * knowledge base, and the CPSLogic theory is refreshed after each one. An event that reschedules
 * itself picks a theory goal at a fixed interval and hands it to the reasoner. Initialization
 * seeds the place adjacency facts, plus an interest goal on the first robot. Deliver goals
 * addressed to this node produce a delivered fact, and position facts about this robot update its
 * area.
 */
package lf.app.pn.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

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

	/**
	 * Passed to CPSLogic on every theoryUpdate and every goal selection, so it holds everything
	 * this app has accepted.
	 */
	public AppKnowledgeBase akb = new AppKnowledgeBase();

	Area area;

	double TheoryGoalSelectionInterval = 1.0; // interval for selecting each interest as a goal
	
	boolean RandomGoalSelection = true;		// options for cpslogic
	boolean DynamicGoalWeighting = true;
	boolean noAlternatives = true;
	String ForwardRuleFile = "cps-fr.pl";
	String BackwardRuleFile = "cps-br.pl";

	CPSLogic cpslogic;

	public LogicApp(CyberNode node) {
		super(node);
		// The factories let CPSLogic build this package's goal and fact types when it derives new
		// knowledge.
		cpslogic = new CPSLogic(node, RandomGoalSelection, noAlternatives, ForwardRuleFile, BackwardRuleFile);
		cpslogic.setFactory(new CPSGoalFactory(), new CPSFactFactory());
	}

	public void initialize() {

		// The handler re-posts this event, so goal selection repeats every
		// TheoryGoalSelectionInterval for the node's whole life.
		postEvent(new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval));

		// adjacency between places
		postKnowledge(new FactKnowledge(this, "adjacent(a,b)."));
		// These facts mirror the place transitions built in LogicWorld: a-b, b-c, b-e and e-d.
		postKnowledge(new FactKnowledge(this, "adjacent(b,c)."));
		postKnowledge(new FactKnowledge(this, "adjacent(b,e)."));
		postKnowledge(new FactKnowledge(this, "adjacent(e,d)."));

		// interest at robot0
		if (name().substring(0, 10).equals("robotNode0")) {
			postKnowledge(new GoalKnowledge(this, "interest(0.0,I," + name() + ")."));
		}
	}
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof TheoryGoalSelectionEvent) {
			handleTheoryGoalSelectionEvent((TheoryGoalSelectionEvent) e);
		}
	}
	public void handleKnowledge(ApplicationKnowledge k) {
		log("handling knowledge in logic app: " + k.logRepLong());
		if (k instanceof Goal) {
			Goal g = (Goal) k;
			handleGoalKnowledge(g);
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
			Struct st = (Struct) t;
			if (st.getName().equals("deliver")) {
				deliver(g); // This device process its deliver request
			}
		} else if (k instanceof Fact) {
			Fact f = (Fact) k;
			handleFactKnowledge(f);
			Term t = Term.createTerm(f.term().substring(0, f.term().length()-1));
			Struct st = (Struct) t;
			if (st.getName().equals("position")) {
				if (f.robot().equals(name())) {
					// Argument 2 of the position fact is taken as the place name.
					area = new Area(st.getArg(2).toString());
				}
			}
		}
	}

	/**
	 * If arguments 0 to 2 are not all numbers, an error is logged and the values stay -1, yet
	 * delivery still proceeds. For example, robotNode0 receiving deliver(0.0,3.0,2,img,robotNode0)
	 * matches the pattern below and posts delivered(0.0,3.0,2.0,img,robotNode0).
	 */
	void deliver(Goal g) {
		log(name() + " - network device solves " + g.lf());
		Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
		Struct st = (Struct) t;
		String s = st.getName();
		if (s.equals("deliver")) {
			double itime = -1;
			double dtime = -1;
			double nd = -1;

			Term arg0 = st.getArg(0);
			Term arg1 = st.getArg(1);
			Term arg2 = st.getArg(2);

			if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber()) {
				itime = ((alice.tuprolog.Number) arg0).doubleValue();
				dtime = ((alice.tuprolog.Number) arg1).doubleValue();
				nd = ((alice.tuprolog.Number) arg2).doubleValue();
			} else {
				log(name() + " - error deliver(arg0/arg1/arg2) - " + arg0 + "/" + arg1 + "/" + arg2);
			}
			Term arg3 = st.getArg(3);
			String what = arg3.toString();
			Term arg4 = st.getArg(4);
			String towhom = arg4.toString();
			log("Deliver " + arg0 + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
			log("        " + itime + " " + dtime + " " + nd + " " + what + " " + towhom);

			Term t1 = Term.createTerm("deliver(Ti,Td,Nd,I," + name() + ")");
			if (t instanceof Var) {
				log(name() + " - cannot deliver - unbounded ");
			} else if (t.match(t1)) {
				log("Cyber Deliver - " + what + " " + towhom + " at " + time());
				System.out.println("Cyber Deliver - " + what + " " + towhom + " at " + time());
				Fact f = new FactKnowledge(this, "delivered("+itime+","+dtime+","+nd+","+what+","+towhom+").");
				postKnowledge(f);
				System.out.println("<-------------- Mission Accomplished ------------->");

			} else { // only the addressed node delivers
				log(name() + " - cannot deliver - I am not a destination " + name());
			}
		}
	}

	class TheoryGoalSelectionEvent extends ApplicationEvent {
		public TheoryGoalSelectionEvent(LogicApp app, double delay) {
			super(app, delay);
		}
	}
	public void handleTheoryGoalSelectionEvent(TheoryGoalSelectionEvent e) {
		// Returns null when nothing is selected; the next event is still posted either way.
		String goalText = cpslogic.selectTheoryGoal(akb);
		if (goalText != null) {
			log(name() + " - solve (by theory goal selection) " + goalText);
			cpslogic.reason(new GoalKnowledge(this, goalText));
		}
		postEvent(new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval));
	}
	void handleFactKnowledge(Fact f) {
		log(name() + " - add fact knowledge - " + f.term());
		// Stale or duplicate knowledge is not stored, but the theory is refreshed regardless.
		if (akb.fresh(f)) {
			akb.update(f);
		}
		cpslogic.theoryUpdate(akb);
	}
	void handleGoalKnowledge(Goal g) {
		log(name() + " - add goal knowledge - " + g.lf());
		if (akb.fresh(g)) {
			akb.update(g);
		}
		cpslogic.theoryUpdate(akb);
	}
}
