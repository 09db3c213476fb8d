/*
 * Adds transition OI from O back to I, so tokens can cycle through the chain.
 */
package api.app.net.example;

import api.CyberNode;
import api.app.net.framework.Transition;
import api.app.net.transition.LoopTransition;

class LoopNet extends ChainNet {
  Transition OI = new LoopTransition(this,"OI");

  public LoopNet(CyberNode n) {
    super(n);
    OI.addInput(O);
    OI.addOutput(I);

  }
}
