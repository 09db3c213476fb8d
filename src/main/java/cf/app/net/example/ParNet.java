package cf.app.net.example;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;
import cf.app.net.transition.AddValueTransition;
import cf.app.net.transition.DupValueTransition;
import cf.app.net.transition.IncValueTransition;

//
//   Parallel Petri net example
//

class ParNet extends NetApp {
	Place A1 = new Place(this, "A1");
	Place B1 = new Place(this, "B1");
	Place A2 = new Place(this, "A2");
	Place B2 = new Place(this, "B2");
	Place O = new Place(this, "O");

	Transition IA1B1 = new DupValueTransition(this, "IA1B1");
	Transition A1A2 = new IncValueTransition(this, "A1A2");
	Transition B1B2 = new IncValueTransition(this, "B1B2");
	Transition A2B2O = new AddValueTransition(this, "A2B2O");

	public ParNet(CyberNode node) {
		super(node);

		IA1B1.addInput(I);
		IA1B1.addOutput(A1);
		IA1B1.addOutput(B1);

		A1A2.addInput(A1);
		A1A2.addOutput(A2);

		B1B2.addInput(B1);
		B1B2.addOutput(B2);

		// The join has inputs A2 and B2, so under the usual firing rule it needs a token in each.
		A2B2O.addInput(A2);
		A2B2O.addInput(B2);
		A2B2O.addOutput(O);
	}

	public Marking initialMarking() {
		Marking m = new Marking();
		ValueToken tk = new ValueToken(this, I, 0, time(), 0);
		tk.history = new History();
		m.add(tk);
		return m;
	}
}
