/*
 * Single place P with one OptimizingTransition T1 that takes from P and puts back into P, a
 * self-loop.
 */
package api.app.oldnet;

import api.CyberNode;

class OptimizingNet extends Net {
    Place P = new Place(this, "P");
    Transition T1 = new OptimizingTransition(this, "T1");

    public OptimizingNet(CyberNode node) {
        super(node);
        T1.addInput(P);
        T1.addOutput(P);
    }


}
