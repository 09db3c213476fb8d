package cf.app.net.example;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.util.Dist;

//
//   Self-Loop Petri net example with Optimizing transition
//

class OptimizingNet extends NetApp {
	Transition T1 = new OptimizingTransition(this, "T1");
	
	public OptimizingNet(CyberNode node) {
		super(node);
		T1.addInput(I);
		T1.addOutput(I);
	}

	public Marking initialMarking() {
		Marking m = new Marking();
		OptimizingToken tk = new OptimizingToken(this, I, 0, time(), Dist.dist.sampleUniform(0.0, 1.0));
		tk.history = new History();
		m.add(tk);
		return m;
	}
	
	/**
	 * Runs the framework's handling first; the cast requires every handled token to be an
	 * OptimizingToken.
	 */
	public void handleToken(Token k)
	{
		super.handleToken(k);
		System.out.println("Node " + this.name() + " sees new token value: " + ((OptimizingToken) k).sample);
	}
}
