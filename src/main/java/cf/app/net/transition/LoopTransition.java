/*
 * Moves a token of any subtype to the first output place and starts its next round.
 */
package cf.app.net.transition;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;

public class LoopTransition extends Transition {

	public LoopTransition(Net net, String name) {
		super(net, name);
	}
	
	public Marking execute(Marking m) {
		Place pout = postset.get(0);
		Token input = m.get(0);
		// copyAt keeps the concrete token type and its payload. incRound then acts on the new
		// copy, not the input token.
		Token output = input.copyAt(pout);
		output.incRound();
		Marking r = new Marking();
		r.add(output);
		return r;
	}

}
