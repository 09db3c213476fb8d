/*
 * Transition that forwards its first input token to one output place picked uniformly at random,
 * so each firing takes one of several branches.
 */
package api.app.net.swarm.common;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;

import java.util.Random;

// moves the token to a randomly chosen output place
class AltGoalTransition extends Transition {
  AltGoalTransition(Net net, String name) {
    super(net,name);
  }
  
  public Marking execute(Marking m) {
    Random generator = new Random();
    // nextInt throws when postset is empty, so at least one output place must be attached before
    // firing.
    int n = generator.nextInt(postset.size());
    Place pout = postset.get(n);
    Token input = m.get(0);
    Token output = input.copyAt(pout);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
