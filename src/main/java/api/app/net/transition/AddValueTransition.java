/*
 * Merges two ValueTokens into one token at the first output place whose value is their sum; it
 * fires only while the first input's value is below 10.
 */
package api.app.net.transition;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;

//adds the values of two tokens while the first is below 10
public class AddValueTransition extends Transition
{

  public AddValueTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public boolean enabled(Marking m)
  {
    if(super.enabled(m))
    {
      ValueToken input = (ValueToken) m.get(0);
      // Only input 0 is tested, so input 1 may hold anything: inputs 9 and 20 still fire and
      // produce 29.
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
    Place pout = postset.get(0);
    ValueToken input1 = (ValueToken) m.get(0);
    ValueToken input2 = (ValueToken) m.get(1);
    // Round and universe come from the first input only; the second input's round and universe are
    // dropped.
    ValueToken output = new ValueToken(net, pout, input1.round(),
                                       input1.universe(),
                                       input1.value + input2.value);
    Marking r = new Marking();
    r.add(output);
    return r;
  }

}
