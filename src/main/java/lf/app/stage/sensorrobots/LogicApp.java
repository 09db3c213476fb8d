/*
 * Runs the reasoning side of a robot node: incoming facts and goals are stored in a per-app
 * knowledge base, and each store is followed by a theory update in CPSLogic. A self-rescheduling
 * timer event asks CPSLogic to select a theory goal from the knowledge base and reason over it.
 * Deliver goals addressed to this node also produce a delivered fact.
 */
package lf.app.stage.sensorrobots;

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

class LogicApp extends CyberApp {
    public AppKnowledgeBase akb = new AppKnowledgeBase();
    double TheoryGoalSelectionInterval = 1.0;
    boolean RandomGoalSelection = true;
    boolean DynamicGoalWeighting = true;
    boolean noAlternatives = true;
    String ForwardRuleFile = "cps-fr.pl";
    String BackwardRuleFile = "cps-br.pl";
    CPSLogic cpslogic;

    public LogicApp(CyberNode node) {
        super(node);
        // Field initializers run before this body, so CPSLogic receives the flags and rule file
        // names declared above.
        cpslogic = new CPSLogic(node, RandomGoalSelection, noAlternatives, ForwardRuleFile, BackwardRuleFile);
        cpslogic.setFactory(new CPSGoalFactory(), new CPSFactFactory());
    }

    public void initialize() {
        postKnowledge(new FactKnowledge(this,
            "motion(0.0,50.0,50.0).", FactType.Motion)
            );
        postEvent(new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval));
        if (this.name().substring(0,10).equals("robotNode0")) {
            postKnowledge(new GoalKnowledge(this,
                "interest(0.0,I,"+this.name()+").", GoalType.Interest)
                );
        }
    }

    public void handleEvent(ApplicationEvent e) {
        if (e instanceof TheoryGoalSelectionEvent) {
            handleTheoryGoalSelectionEvent((TheoryGoalSelectionEvent)e);
        }
    }

    public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof Goal) {
            Goal g = (Goal)k;
            handleGoalKnowledge(g);
            // A Deliver goal is stored through handleGoalKnowledge first and then checked for
            // delivery.
            if (g.type() == GoalType.Deliver) {
                deliver(g);
            }
        }
        else if (k instanceof Fact) {
            Fact f = (Fact)k;
            handleFactKnowledge(f);
        }
    }

    void deliver(Goal g) {
        if (g.type() == GoalType.Deliver) {
            double itime = -1.0;
            double dtime = -1.0;
            double nd = -1.0;
            Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
            // A bare variable has no arguments, so it is skipped; otherwise the term needs at
            // least five arguments. If any of the first three is not a number it is logged, and
            // the delivered fact carries -1.0 in its place.
            if (!(t instanceof Var)) {
            Struct st = (Struct)t;
            Term arg0 = st.getArg(0);
            Term arg1 = st.getArg(1);
            Term arg2 = st.getArg(2);
            if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber()) {
                itime = ((alice.tuprolog.Number)arg0).doubleValue();
                dtime = ((alice.tuprolog.Number)arg1).doubleValue();
                nd = ((alice.tuprolog.Number)arg2).doubleValue();
            } else {
                log(this.name()+" - error deliver(arg0/arg1/arg2) - "+arg0+"/"+arg1+"/"+arg2);
            }
            Term arg3 = st.getArg(3);
            String what = arg3.toString();
            Term arg4 = st.getArg(4);
            String towhom = arg4.toString();
            // only goals addressed to this node are delivered here
            Term t1 = Term.createTerm("deliver(Ti,Td,Nd,I,"+this.name()+")");
            // The pattern leaves the first four arguments as variables, so only the last one, the
            // recipient, must equal this node's name.
            if (t.match(t1)) {
                Fact f = new FactKnowledge(this,
                    "delivered("+itime+","+dtime+","+nd+","+what+","+towhom+").", FactType.Deliver);
                postKnowledge(f);
                System.out.println("<-------------- Mission Accomplished ------------->");
                System.out.println(this.name()+" "+f.toString());
            }
            }
        }
    }

    public void handleTheoryGoalSelectionEvent(TheoryGoalSelectionEvent e) {
        String lf = cpslogic.selectTheoryGoal(akb);
        if (lf != null) {
            cpslogic.reason(new GoalKnowledge(this, lf));
        }
        // Rescheduling happens whether or not a goal was selected, so selection repeats every
        // interval.
        postEvent(new TheoryGoalSelectionEvent(this, TheoryGoalSelectionInterval));
    }

    void handleFactKnowledge(Fact f) {
        // Only fresh facts are stored, but the theory is updated on every fact, duplicate or not.
        if (akb.fresh(f)) {
            akb.update(f);
        }
        cpslogic.theoryUpdate(akb);
    }

    void handleGoalKnowledge(Goal g) {
        GoalType t = g.type();
        // Move, Snapshot and Trigger goals are ignored here: they are neither stored nor passed to
        // a theory update.
        if (t!=GoalType.Move && t!=GoalType.Snapshot && t!=GoalType.Trigger ) {
            if(akb.fresh(g)) {
            akb.update(g);
            }
            cpslogic.theoryUpdate(akb);
        }
    }

    class TheoryGoalSelectionEvent extends ApplicationEvent {
        public TheoryGoalSelectionEvent(LogicApp app, double delay) {
            super(app, delay);
        }
    }
}
