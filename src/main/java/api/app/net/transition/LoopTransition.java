/*
 * Moves a token of any type to the first output place and calls incRound on the copy; it fires
 * only while the input's round is below 4.
 */
package api.app.net.transition;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;

public class LoopTransition extends Transition
{

  public LoopTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public boolean enabled(Marking m)
  {
    if(super.enabled(m))
    {
      Token input = m.get(0);
      // The loop ends once incRound has taken the round to 4 or more.
      if(input.round() < 4)
      {
        return true;
      }
    }

    return false;
  }

  @Override
  public Marking execute(Marking m)
  {
    Place pout = postset.get(0);
    Token input = m.get(0);
    // For the token types in this package, copyAt keeps the subclass and its payload, so only the
    // round differs.
    Token output = input.copyAt(pout);
    output.incRound();
    Marking r = new Marking();
    r.add(output);
    return r;
  }

}
