/*
 * Extends ChainNet with a LoopTransition OI from O back to I, turning the chain into a cycle.
 */
package cf.app.net.example;

import cf.api.CyberNode;
import cf.app.net.framework.Transition;
import cf.app.net.transition.LoopTransition;

//
//   Loop Petri net example
//

class LoopNet extends ChainNet {
	Transition OI = new LoopTransition(this, "OI");

	public LoopNet(CyberNode node) {
		super(node);

		OI.addInput(O);
		OI.addOutput(I);
	}
}
