/*
 * Adds an OI ChainTransition from O back to I, closing the chain into a cycle.
 */
package api.app.oldnet;

import api.CyberNode;

class LoopNet extends ChainNet {
    Transition OI =  new ChainTransition(this, "OI");

    public LoopNet(CyberNode node) {
        super(node);
        OI.addInput(O);
        OI.addOutput(I);
    }

}
