/*
 * Closes the swarm loop. It copies the first token of the marking into every output place,
 * increments each copy's round, and logs the time, round, value and transition name.
 */
package cf.app.net.swarm.reduced;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class ReducedLoopTransition extends Transition
{
	public ReducedLoopTransition(Net net, String name)
	{
		super(net, name);
	}

	@Override
	public Marking execute(Marking m)
	{
		ValueToken input = (ValueToken) m.get(0);
		Marking result = new Marking();
		for (Place place : postset) {
			ValueToken output = (ValueToken) input.copyAt(place);
			// ReducedSwarmSample.handleToken reads this round and terminates the app once it
			// reaches 10.
			output.incRound();
			System.out.println(net.time() + ": ValueToken looping to round " + output.round() +
											" with value " + output.value + " through transition "+this.name);
			result.add(output);
		}
		return result;
	}
}
