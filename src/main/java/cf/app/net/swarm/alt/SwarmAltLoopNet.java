/*
 * Builds a looping Petri net of sixteen drawn places and a replacement initial place, joined by
 * eighteen transitions, that steers one robot's goal-seeking app. A token starts in G0, moves to
 * F0, takes G1 or G2, meets again at G3, then takes G1a or G2a and returns to G0. Meanwhile the
 * S0-S1-S2 side branch must reach S2 before F3 can move on. On each arrival, handleToken redraws
 * the marking and then points the app's goal at coordinates tied to the reached place.
 */
package cf.app.net.swarm.alt;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.framework.mason.MasonNetApp;
import cf.app.net.framework.mason.MasonPlace;
import cf.app.net.swarm.common.CGTransition;
import cf.app.net.swarm.common.GSTransition;
import cf.app.net.swarm.common.GoalSatisfier;
import cf.app.net.swarm.common.NGLoopTransition;
import cf.app.net.swarm.common.NGTransition;
import cf.app.net.swarm.common.TSTransition;
import cf.app.net.transition.FETransition;
import cf.app.net.transition.IPTransition;

/**
 * Swarm Petri net in Mason that loops back to its start place.
 * 
 * @see SwarmWorld
 */
public class SwarmAltLoopNet extends MasonNetApp {

    /**
     * Arguments are net coordinates that MasonPlace scales to screen as 50+40x and 200-40y, so G1
     * at (1,1) is drawn at (90,160) and G2 at (1,-1) at (90,240).
     */
    Place G1  = new MasonPlace(this, "G1" , 1.0,  1.0);
    Place G2  = new MasonPlace(this, "G2" , 1.0, -1.0);
    Place G3  = new MasonPlace(this, "G3" , 5.0,  0.0);
    Place G1a = new MasonPlace(this, "G1a", 8.0,  1.0);
    Place G2a = new MasonPlace(this, "G2a", 8.0, -1.0);
    Place F0  = new MasonPlace(this, "F0" , 0.0,  0.0);
    Place F1  = new MasonPlace(this, "F1" , 2.0,  1.0);
    Place F2  = new MasonPlace(this, "F2" , 2.0, -1.0);
    Place F1p = new MasonPlace(this, "F1p", 4.0,  1.0);
    Place F2p = new MasonPlace(this, "F2p", 4.0, -1.0);
    Place F3  = new MasonPlace(this, "F3" , 6.0,  0.0);
    Place F1a = new MasonPlace(this, "F1a", 9.0,  1.0);
    Place F2a = new MasonPlace(this, "F2a", 9.0, -1.0);
    Place S0  = new MasonPlace(this, "S0" , 4.0,  3.0);
    Place S1  = new MasonPlace(this, "S1" , 5.0,  3.0);
    Place S2  = new MasonPlace(this, "S2" , 6.0,  3.0);

    /**
     * Goal target shared by every GSTransition and by handleToken.
     */
    protected GoalSatisfier app;

    Transition IF0;
    Transition F0G1;
    Transition F0G2;
    Transition G1F1;
    Transition G2F2;
    Transition F1F1pS0;
    Transition F2F2pS0;
    Transition S0S1;
    Transition S1S2;
    Transition F1pG3;
    Transition F2pG3;
    Transition G3F3;
    Transition F3S2G1a;
    Transition F3S2G2a;
    Transition G1aF1a;
    Transition G2aF2a;
    Transition F1aI;
    Transition F2aI;


    public SwarmAltLoopNet(CyberNode n, GoalSatisfier app) {
        super(n);
        this.app = app;
        double internal_period = 2.0;

        // Replace the initial place by a Mason place named G0
        allPlaces.remove(I);
        // The old place leaves allPlaces before reassignment, since setEnvironment casts every
        // entry to MasonPlace; G0 at (5,-3) is drawn at (250,320).
        I = new MasonPlace(this, "G0", 5.0, -3.0);

        // The x and y given to each GSTransition equal the goal handleToken sets for that
        // transition's input place, here (100,100) for G0.
        IF0 = new GSTransition(this, "IF0", app, internal_period, /*x*/100.0, /*y*/100.0 );
        IF0.addInput (I);
        IF0.addOutput(F0);

        // F0G1 and F0G2 both take from F0, so a token there can leave toward G1 or toward G2.
        F0G1 = new NGTransition(this, "F0G1");
        F0G1.addInput (F0);
        F0G1.addOutput(G1);

        F0G2 = new NGTransition(this, "F0G2");
        F0G2.addInput (F0);
        F0G2.addOutput(G2);

        G1F1 = new GSTransition(this, "G1F1", app, internal_period, /*x*/100.0, /*y*/400.0 );
        G1F1.addInput (G1);
        G1F1.addOutput(F1);

        G2F2 = new GSTransition(this, "G2F2", app, internal_period, /*x*/400.0, /*y*/100.0 );
        G2F2.addInput (G2);
        G2F2.addOutput(F2);

        // Also feeds S0, starting the side branch that runs beside the path to G3.
        F1F1pS0 = new TSTransition(this, "F1F1pS0");
        F1F1pS0.addInput (F1);
        F1F1pS0.addOutput(F1p);
        F1F1pS0.addOutput(S0);

        F2F2pS0 = new TSTransition(this, "F2F2pS0");
        F2F2pS0.addInput (F2);
        F2F2pS0.addOutput(F2p);
        F2F2pS0.addOutput(S0);

        S0S1 = new IPTransition(this, "S0S1");
        S0S1.addInput (S0);
        S0S1.addOutput(S1);

        S1S2 = new FETransition(this, "S1S2");
        S1S2.addInput (S1);
        S1S2.addOutput(S2);

        F1pG3 = new NGTransition(this, "F1pG3");
        F1pG3.addInput (F1p);
        F1pG3.addOutput(G3);

        F2pG3 = new NGTransition(this, "F2pG3");
        F2pG3.addInput (F2p);
        F2pG3.addOutput(G3);

        G3F3 = new GSTransition(this, "G3F3", app, internal_period, /*x*/400.0, /*y*/400.0 );
        G3F3.addInput (G3);
        G3F3.addOutput(F3);

        // Takes from both F3 and S2, as does F3S2G2a, so the side branch joins back in before the
        // choice of G1a or G2a.
        F3S2G1a = new CGTransition(this, "F3S2G1a");
        F3S2G1a.addInput (F3);
        F3S2G1a.addInput (S2);
        F3S2G1a.addOutput(G1a);

        F3S2G2a = new CGTransition(this, "F3S2G2a");
        F3S2G2a.addInput (F3);
        F3S2G2a.addInput (S2);
        F3S2G2a.addOutput(G2a);

        G1aF1a = new GSTransition(this, "G1aF1a", app, internal_period, /*x*/100.0, /*y*/400.0 );
        G1aF1a.addInput (G1a);
        G1aF1a.addOutput(F1a);

        G2aF2a = new GSTransition(this, "G2aF2a", app, internal_period, /*x*/400.0, /*y*/100.0 );
        G2aF2a.addInput (G2a);
        G2aF2a.addOutput(F2a);

        // Loop back to the initial place
        F1aI = new NGLoopTransition(this, "F1aI");
        // Both F1a and F2a lead back into I, so the token restarts at G0 and the net keeps
        // cycling.
        F1aI.addInput (F1a);
        F1aI.addOutput(I);

        F2aI = new NGLoopTransition(this, "F2aI");
        F2aI.addInput (F2a);
        F2aI.addOutput(I);
    }

    /**
     * One token in the initial place.
     */
    @Override
    public Marking initialMarking() { 
        Marking m = new Marking();

        Token t;
        t = new Token(this, I, 0, time());
        t.history = new History();
        m.add(t);

        return(m);
    }

    /**
     * Handle the token, then set the goal belonging to the place it reached.
     * @param t The token.
     */
    @Override
    public void handleToken(Token t) {
        // The superclass call runs first, so the field shows the new marking before the goal
        // changes.
        super.handleToken(t);
        System.out.print(this.name()+"@"+t.place().toString()+"\t");
        if(t.place().name().equals("G0")) {
		app.set_goal(100.0, 100.0);
        } else if(t.place().name().equals("G1") || t.place().name().equals("G1a")) {
		app.set_goal(100.0, 400.0);
        } else if(t.place().name().equals("G2") || t.place().name().equals("G2a")) {
		app.set_goal(400.0, 100.0);
        } else if(t.place().name().equals("G3")) {
		app.set_goal(400.0, 400.0);
        }
    }
}
