package api.app.oldnet;

import api.CyberNode;

/**
 * Tokens cycle I -> A -> I. IA's delay bounds are 1 to 1000, and AI's lower and upper bounds are
 * both 200.
 */
class MutexNet extends Net {
    Place I = new Place(this, "I");
    Place A = new Place(this, "A");

    Transition IA = new MutexTransition(this, "IA");
    Transition AI = new MutexTransition(this, "AI");

    public MutexNet(CyberNode node) {
        super(node);
        IA.setDelayBounds(1.0, 1000.0);
        AI.setDelayBounds(200.0, 200.0);

        IA.addInput(I);
        IA.addOutput(A);

        AI.addInput(A);
        AI.addOutput(I);
    }

}
