package cf.app.net.example;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;

//
//   Simple mutual exclusion Petri net example
//

class MutexNet extends NetApp {
	Place R = new Place(this, "R");
	Place C = new Place(this, "C");
	Place O = new Place(this, "O");

	Transition IR = new TransferTransition(this, "IR");
	Transition RC = new TransferTransition(this, "RC");
	Transition CO = new TransferTransition(this, "CO");

	public MutexNet(CyberNode node) {
		super(node);

		IR.setDelayBounds(0.0, 10.0);
		RC.setDelayBounds(0.0, 2.0);
		CO.setDelayBounds(0.0, 10.0);

		IR.addInput(I);
		IR.addOutput(R);

		RC.addInput(R);
		RC.addOutput(C);

		CO.addInput(C);
		CO.addOutput(O);
	}

	public Marking initialMarking() {
		Marking m = new Marking();
		MutexToken tk = new MutexToken(this, I,0, time());
		tk.history =new History();
		m.add(tk);
		return m;
	}

	public boolean violation() {
		// E.g. two tokens in C give true, and one gives false.
		return marking.count(C) > 1;
	}
}
