package api.app.oldnet;

import api.CyberNode;

class AltNet extends Net {
    Place I = new Place(this, "I");
    Place A1 = new Place(this, "A1");
    Place B1 = new Place(this, "B1");
    Place A2 = new Place(this, "A2");
    Place B2 = new Place(this, "B2");
    Place O = new Place(this, "O");
    Transition IA1 = new Transition(this, "IA1");
    Transition IB1 = new Transition(this, "IB1");
    Transition A1A2 = new Transition(this, "A1A2");
    Transition B1B2 = new Transition(this, "B1B2");
    Transition A2O = new Transition(this, "A2O");
    Transition B2O = new Transition(this, "B2O");

    public AltNet(CyberNode node) {
        super(node);
        IA1.addInput(I);
        IA1.addOutput(A1);

        IB1.addInput(I);
        IB1.addOutput(B1);

        A1A2.addInput(A1);
        A1A2.addOutput(A2);

        B1B2.addInput(B1);
        B1B2.addOutput(B2);

        A2O.addInput(A2);
        A2O.addOutput(O);

        B2O.addInput(B2);
        B2O.addOutput(O);
    }


}
