/*
 * Transition that moves a MutexToken from its input to its first output place, changing only the
 * place.
 */
package cf.app.net.example;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;

//
//   Transparent transition mimicking logical network
//
class TransferTransition extends Transition {
	TransferTransition(Net net, String name) {
		super(net, name);
	}

	public Marking execute(Marking m) {
		// Only the first output place receives a copy, and the first token in m must be a
		// MutexToken or the cast fails.
		Place pout = postset.get(0);
		MutexToken input = (MutexToken) m.get(0);
		MutexToken output = (MutexToken) input.copyAt(pout);
		Marking r = new Marking();
		r.add(output);
		return r;
	}
}
