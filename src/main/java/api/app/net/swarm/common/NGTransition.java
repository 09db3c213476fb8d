/*
 * Unconditional transition that copies the first input token to the first output place; any
 * further inputs or output places are ignored.
 */
package api.app.net.swarm.common;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;

// moves the token to the first output place
class NGTransition extends Transition {
  NGTransition(Net net, String name) {
    super(net,name);
  }
  
  public Marking execute(Marking m) {
    // Requires at least one output place.
    Place pout = postset.get(0);
    Token input = m.get(0);
    Token output = input.copyAt(pout);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
