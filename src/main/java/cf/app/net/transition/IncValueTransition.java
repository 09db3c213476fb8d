/*
 * Emits one value token that holds the input value plus one.
 */
package cf.app.net.transition;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class IncValueTransition extends Transition {

	public IncValueTransition(Net net, String name) {
		super(net, name);
	}

	/**
	 * There is no enabled override, so only the base check applies and there is no upper bound.
	 * For example, 3 becomes 4, and Integer.MAX_VALUE wraps to MIN_VALUE.
	 */
	public Marking execute(Marking m) {
		Place pout = postset.get(0);
		ValueToken input = (ValueToken)m.get(0);
		ValueToken output = new ValueToken(net, pout, input.round(), input.universe(), input.value+1);
		Marking r = new Marking();
		r.add(output);
		return r;
	}

}
