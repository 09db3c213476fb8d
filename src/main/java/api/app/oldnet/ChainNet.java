package api.app.oldnet;

import api.CyberNode;

/**
 * A straight chain I -> A1 -> A2 -> O. ChainTransition stops each step once the value reaches 10.
 */
class ChainNet extends Net {
    Place I = new Place(this, "I");
    Place A1 = new Place(this, "A1");
    Place A2 = new Place(this, "A2");
    Place O = new Place(this, "O");
    Transition IA1 = new ChainTransition(this, "IA1");
    Transition A1A2 = new ChainTransition(this, "A1A2");
    Transition A2O = new ChainTransition(this, "A2O");

    public ChainNet(CyberNode node) {
        super(node);
        IA1.addInput(I);
        IA1.addOutput(A1);

        A1A2.addInput(A1);
        A1A2.addOutput(A2);

        A2O.addInput(A2);
        A2O.addOutput(O);
    }


}
