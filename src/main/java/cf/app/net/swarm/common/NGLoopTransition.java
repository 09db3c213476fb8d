/*
 * Moves the first input token to the first output place with its round raised by one, but only
 * after the base transition's own enabling test passes.
 */
package cf.app.net.swarm.common;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

// passes the token on with an incremented round, for fewer than 100 rounds
public class NGLoopTransition extends NGTransition {
  
  public NGLoopTransition(Net net, String name) {
    super(net,name);
  }
  
  public boolean enabled(Marking m) {
    if (!super.enabled(m)) {
      return false;
    }
    else {
      Token input = m.get(0);
      // A token at round 99 still fires and its copy gets round 100, after which the transition
      // stays disabled.
      return (input.round() < 100);
    }
  }
  
  public Marking execute(Marking m) {
    Place pout = postset.get(0);
    Token input = m.get(0);
    Token output = input.copyAt(pout);
    output.incRound();
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
