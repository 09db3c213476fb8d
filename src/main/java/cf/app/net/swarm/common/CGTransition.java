/*
 * Gates a token by route: input 0 is copied to the first output place only when the feature in
 * input 1 sits at (100,400) and this transition is named F3S2G1a, or at (400,100) and it is named
 * F3S2G2a; a matching location under any other name returns an empty marking.
 */
package cf.app.net.swarm.common;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.token.ImageFeatureToken;

// advances the token only on the route matching the feature location
public class CGTransition extends Transition {
  public CGTransition(Net net, String name) {
    super(net,name);
  }
  
  public Marking execute(Marking m) {
    Marking r = new Marking();
    Place pout = postset.get(0);
    Token input0 = m.get(0);
    ImageFeatureToken input1 = (ImageFeatureToken) m.get(1);
      double x = input1.getFeature().x();
      double y = input1.getFeature().y();
      
      if (x == 100.0 && y == 400.0) {
        if (name.equals("F3S2G1a")) {
          Token output = input0.copyAt(pout);
          r.add(output);
        }
      }
      else if (x == 400.0 && y == 100.0) {
        if (name.equals("F3S2G2a")) {
          Token output = input0.copyAt(pout);
          r.add(output);
        }   
      }
      else {
        System.out.println("error unknown return route x "+x+" y "+y+" "+name);
        // Any other feature location prints the values and ends the JVM with status 0.
        System.exit(0);
      }
    return r;
  }
}
