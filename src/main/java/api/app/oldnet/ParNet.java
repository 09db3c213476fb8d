package api.app.oldnet;

import api.CyberNode;

/**
 * IA1B1 forks one token into A1 and B1. A2B2O joins the two branches and needs a token on both A2
 * and B2.
 */
class ParNet extends Net {
    Place I = new Place(this, "I");
    Place A1 = new Place(this, "A1");
    Place B1 = new Place(this, "B1");
    Place A2 = new Place(this, "A2");
    Place B2 = new Place(this, "B2");
    Place O = new Place(this, "O");
    Transition IA1B1 = new Transition(this, "IA1B1");
    Transition A1A2 = new Transition(this, "A1A2");
    Transition B1B2 = new Transition(this, "B1B2");
    Transition A2B2O = new Transition(this, "A2B2O");

    public ParNet(CyberNode node) {
        super(node);
        IA1B1.addInput(I);
        IA1B1.addOutput(A1);
        IA1B1.addOutput(B1);

        A1A2.addInput(A1);
        A1A2.addOutput(A2);

        B1B2.addInput(B1);
        B1B2.addOutput(B2);

        A2B2O.addInput(A2);
        A2B2O.addInput(B2);
        A2B2O.addOutput(O);
    }


}
