package api.app.net.swarm.common;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.Transition;

//A loop from O back to I of a goal chain net
public class SwarmChainLoopNet extends GoalChainNet
{

  Transition OI;

  public SwarmChainLoopNet(CyberNode node, CyberApp app){
    super(node,app);
    
    // OI moves tokens from O back into I, so the chain can run again.
    OI = new NGLoopTransition(this, "OI");
      OI.addInput(O);
      OI.addOutput(I);
  
  }


}
