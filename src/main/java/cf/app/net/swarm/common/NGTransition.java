package cf.app.net.swarm.common;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;

// moves the token to the first output place
public class NGTransition extends Transition {
  public NGTransition(Net net, String name) {
    super(net,name);
  }
  
  public Marking execute(Marking m) {
    // Only the first input token moves on, to the first output place.
    Place pout = postset.get(0);
    Token input = m.get(0);
    Token output = input.copyAt(pout);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
