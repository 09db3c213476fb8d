/*
 * Merges two value tokens into one token that carries their sum. The transition fires only if the
 * base enabling check passes and the first input's value is below 10.
 */
package cf.app.net.transition;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class AddValueTransition extends Transition {

	public AddValueTransition(Net net, String name) {
		super(net, name);
	}
	
	public boolean enabled(Marking m) {
		if(super.enabled(m)) {
			// The marking is cast only after super.enabled succeeds. Any token here that is not a
			// ValueToken throws a ClassCastException.
			ValueToken input = (ValueToken)m.get(0);
			return input.value<10;
		}
		return false;
	}

	public Marking execute(Marking m) {
		Place pout = postset.get(0);
		ValueToken input1 = (ValueToken)m.get(0);
		ValueToken input2 = (ValueToken)m.get(1);
		// Only the first input is checked against 10, so the sum can exceed it. For example,
		// inputs 9 and 7 produce 16. Round and universe are taken from the first input.
		ValueToken output = new ValueToken(net, pout, input1.round(), input1.universe(), input1.value + input2.value); 
		Marking r = new Marking();
		r.add(output);
		return r;
	}

}
