/*
 * Splits one ValueToken into two tokens, each holding the input value plus one, placed at the
 * first and second output places; it fires only while the input value is below 10.
 */
package api.app.net.transition;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;

//emits two incremented copies of the value while it is below 10
public class DupValueTransition extends Transition
{

  public DupValueTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public boolean enabled(Marking m)
  {
    if(super.enabled(m))
    {
      ValueToken input = (ValueToken) m.get(0);
      // The guard is tested before the increment, so an input of 9 still fires and emits two
      // tokens holding 10, and those no longer pass this guard.
      if(input.value < 10)
      {
        return true;
      }
    }

    return false;
  }

  @Override
  public Marking execute(Marking m)
  {
    // At least two output places are required; both outputs share the input's round and universe.
    Place pout1 = postset.get(0);
    Place pout2 = postset.get(1);
    ValueToken input = (ValueToken) m.get(0);
    ValueToken output1 = new ValueToken(net, pout1, input.round(),
                                       input.universe(),
                                       input.value + 1);
    ValueToken output2 = new ValueToken(net, pout2, input.round(),
                                       input.universe(),
                                       input.value + 1);
    Marking r = new Marking();
    r.add(output1);
    r.add(output2);
    return r;
  }

}
