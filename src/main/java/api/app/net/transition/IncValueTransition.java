/*
 * Adds one to a ValueToken's value and places the result at the first output place; it fires only
 * while the input value is below 15.
 */
package api.app.net.transition;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;

//increments the value while it is below 15
public class IncValueTransition extends Transition
{

  public IncValueTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public boolean enabled(Marking m)
  {
    if(super.enabled(m))
    {
      ValueToken input = (ValueToken) m.get(0);
      // The test comes before the increment, so the largest output is 15: an input of 14 fires and
      // yields 15, which then fails this guard.
      if(input.value < 15)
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
    ValueToken input = (ValueToken) m.get(0);
    ValueToken output = new ValueToken(net, pout, input.round(),
                                       input.universe(),
                                       input.value + 1);
    Marking r = new Marking();
    r.add(output);
    return r;
  }

}
