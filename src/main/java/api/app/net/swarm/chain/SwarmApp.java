/*
 * Runs the shared chain-loop net on a node. Whenever a token arrives, it points that node's
 * annealing app at the goal coordinates tied to the token's place name.
 */
package api.app.net.swarm.chain;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.Token;
import api.app.net.swarm.common.SwarmChainLoopNet;

class SwarmApp extends SwarmChainLoopNet {
  
  // set goal based on token consumed
	
  CyberApp app;
  
  public SwarmApp(CyberNode node, CyberApp app) {
    super(node, app);
    this.app = app;
  }
  
  public void handleToken(Token k) {
    super.handleToken(k);
   System.out.println(name()+" place "+k.place().toString());
    // Places other than I, G1, G2 and G3 leave the goal unchanged. The cast throws if app is not a
    // SimulatedAnnealingApp.
    if (k.place().name().equals("I")) ((SimulatedAnnealingApp)app).set_goal(100.0,100.0);
    else if (k.place().name().equals("G1")) ((SimulatedAnnealingApp)app).set_goal(100.0,400.0);
    else if (k.place().name().equals("G2")) ((SimulatedAnnealingApp)app).set_goal(400.0,100.0);
    else if (k.place().name().equals("G3")) ((SimulatedAnnealingApp)app).set_goal(400.0,400.0);
  }
}
