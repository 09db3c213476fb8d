/*
 * Adds two round-limited transitions to the alternate-branch net. They send tokens from F1a and
 * F2a back to I, so each branch becomes a loop.
 */
package api.app.net.swarm.common;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.Transition;

//
// SwarmAltLoopNet
//
// Leads both alternate branches back to the input place.
//
public class SwarmAltLoopNet extends SwarmAltNet {
  Transition F1aI = new NGLoopTransition(this,"F1aI");
  Transition F2aI;
  
  public SwarmAltLoopNet(CyberNode node, CyberApp app) {
    super(node,app);
    F1aI.addInput(F1a);
    F1aI.addOutput(I);
    
    F2aI = new NGLoopTransition(this,"F2aI");
    F2aI.addInput(F2a);
    F2aI.addOutput(I);
  }
}
