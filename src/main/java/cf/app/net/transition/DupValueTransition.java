/*
 * Splits one value token into two tokens, each holding the value plus one. It fires only while the
 * input value is below 10.
 */
package cf.app.net.transition;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class DupValueTransition extends Transition {

	public DupValueTransition(Net net, String name) {
		super(net, name);
	}
	
	public boolean enabled(Marking m) {
		if(super.enabled(m)) {
			ValueToken input = (ValueToken)m.get(0);
			// For example, an input of 9 passes this check and yields two tokens of 10. If those
			// tokens are fed back into this transition, they would fail the check.
			return input.value<10;
		}
		return false;
	}

	public Marking execute(Marking m) {
		// The postset must hold at least two places, or get(1) throws an exception. Each output
		// goes to its own place.
		Place pout1 = postset.get(0);
		Place pout2 = postset.get(1);
		ValueToken input = (ValueToken)m.get(0);
		ValueToken output1 = new ValueToken(net, pout1, input.round(), input.universe(), input.value + 1); 
		ValueToken output2 = new ValueToken(net, pout2, input.round(), input.universe(), input.value + 1); 
		Marking r = new Marking();
		r.add(output1);
		r.add(output2);
		return r;
	}

}
