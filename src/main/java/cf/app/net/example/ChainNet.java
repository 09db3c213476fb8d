package cf.app.net.example;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;
import cf.app.net.transition.IncValueTransition;

//
//   Chain Petri net example
//

class ChainNet extends NetApp {
	Place A1 = new Place(this, "A1");
	Place A2 = new Place(this, "A2");
	Place O = new Place(this, "O");

	Transition IA1 = new IncValueTransition(this, "IA1");
	Transition A1A2 = new IncValueTransition(this, "A1A2");
	Transition A2O = new IncValueTransition(this, "A2O");

	public ChainNet(CyberNode node) {
		super(node);

		IA1.addInput(I);
		IA1.addOutput(A1);

		A1A2.addInput(A1);
		A1A2.addOutput(A2);

		A2O.addInput(A2);
		A2O.addOutput(O);
	}

	/**
	 * LoopNet inherits this one-token marking unchanged.
	 */
	public Marking initialMarking() {
		Marking m = new Marking();
		ValueToken tk = new ValueToken(this, I, 0, time(), 0);
		tk.history = new History();
		m.add(tk);
		return m;
	}
}
