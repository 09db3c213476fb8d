/*
 * Forwards the first token of the marking to every output place as one copy per place; other
 * tokens produce no output.
 */
package cf.app.net.swarm.reduced;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class ReducedPassthroughTransition extends Transition
{
	public ReducedPassthroughTransition(Net net, String name)
	{
		super(net, name);
	}

	@Override
	public Marking execute(Marking m)
	{
		// With two outputs, as in F1F1pRI (F1p and RI), the result holds two copies of this one
		// token.
		ValueToken input = (ValueToken) m.get(0);
		Marking result = new Marking();
		for (Place place : postset) {
			ValueToken output = (ValueToken) input.copyAt(place);
			result.add(output);
		}
		return result;
	}
}
