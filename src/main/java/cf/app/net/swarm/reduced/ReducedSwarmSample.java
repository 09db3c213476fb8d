package cf.app.net.swarm.reduced;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;
import cf.app.net.transition.IncValueTransition;

/**
 *	A swarm-based application.
 *	Used to demonstrate Context-Flow network apps running independently.
 */
public class ReducedSwarmSample extends NetApp
{
	//	places of the swarm-based network
	Place G1 = new Place(this, "G1");
	/**
	 * G places carry the token between F stages; the pp places belong to the pass after the choice
	 * transitions.
	 */
	Place G2 = new Place(this, "G2");
	Place G3 = new Place(this, "G3");
	Place G1pp = new Place(this, "G1pp");
	Place G2pp = new Place(this, "G2pp");

	Place F0 = new Place(this, "F0");
	Place F1 = new Place(this, "F1");
	Place F2 = new Place(this, "F2");

	Place F1p = new Place(this, "F1p");
	Place F2p = new Place(this, "F2p");
	Place F3 = new Place(this, "F3");

	Place F1pp = new Place(this, "F1pp");
	Place F2pp = new Place(this, "F2pp");

	Place RI = new Place(this, "RI");
	Place PI = new Place(this, "PI");
	Place IF = new Place(this, "IF");

	//	transitions of the swarm-based network
	Transition IF0 = new ReducedPassthroughTransition(this, "IF0");
	Transition F0G1;
	Transition F0G2;
	Transition G1F1;
	Transition G2F2;
	Transition F1F1pRI;
	Transition F2F2pRI;
	Transition RIPI;
	Transition PIIF;
	Transition F1pG3;
	Transition F2pG3;
	Transition G3F3;
	Transition F3IFG1pp;
	Transition F3IFG2pp;
	Transition G1ppF1pp;
	Transition G2ppF2pp;
	Transition F1ppI;
	Transition F2ppI;

	public ReducedSwarmSample(CyberNode node)
	{
		super(node);

		//	instantiate transitions
		IF0.addInput(I);
		IF0.addOutput(F0);

		F0G1 = new ReducedPassthroughTransition(this, "F0G1");
		F0G1.addInput(F0);
		F0G1.addOutput(G1);

		F0G2 = new ReducedPassthroughTransition(this, "F0G2");
		F0G2.addInput(F0);
		F0G2.addOutput(G2);

		G1F1 = new ReducedPassthroughTransition(this, "G1F1");
		G1F1.addInput(G1);
		G1F1.addOutput(F1);

		G2F2 = new ReducedPassthroughTransition(this, "G2F2");
		G2F2.addInput(G2);
		G2F2.addOutput(F2);

		// The two outputs give the F1 token to both F1p and RI.
		F1F1pRI = new ReducedPassthroughTransition(this, "F1F1pRI");
		F1F1pRI.addInput(F1);
		F1F1pRI.addOutput(F1p);
		F1F1pRI.addOutput(RI);

		F2F2pRI = new ReducedPassthroughTransition(this, "F2F2pRI");
		F2F2pRI.addInput(F2);
		F2F2pRI.addOutput(F2p);
		F2F2pRI.addOutput(RI);

		RIPI = new IncValueTransition(this, "RIPI");
		RIPI.addInput(RI);
		RIPI.addOutput(PI);

		PIIF = new IncValueTransition(this, "PIIF");
		PIIF.addInput(PI);
		PIIF.addOutput(IF);

		F1pG3 = new ReducedPassthroughTransition(this, "F1pG3");
		F1pG3.addInput(F1p);
		F1pG3.addOutput(G3);

		F2pG3 = new ReducedPassthroughTransition(this, "F2pG3");
		F2pG3.addInput(F2p);
		F2pG3.addOutput(G3);

		G3F3 = new ReducedPassthroughTransition(this, "G3F3");
		G3F3.addInput(G3);
		G3F3.addOutput(F3);

		// Needs tokens that have passed G1F1; the highest-valued one goes to G1pp.
		F3IFG1pp = new ReducedChoiceTransition(this, "F3IFG1pp", "G1F1");
		F3IFG1pp.addInput(F3);
		F3IFG1pp.addInput(IF);
		F3IFG1pp.addOutput(G1pp);

		F3IFG2pp = new ReducedChoiceTransition(this, "F3IFG2pp", "G2F2");
		F3IFG2pp.addInput(F3);
		F3IFG2pp.addInput(IF);
		F3IFG2pp.addOutput(G2pp);

		G1ppF1pp = new ReducedPassthroughTransition(this, "G1ppF1pp");
		G1ppF1pp.addInput(G1pp);
		G1ppF1pp.addOutput(F1pp);

		G2ppF2pp = new ReducedPassthroughTransition(this, "G2ppF2pp");
		G2ppF2pp.addInput(G2pp);
		G2ppF2pp.addOutput(F2pp);

		// Raises the round on its way back to I, which is what handleToken counts toward 10.
		F1ppI = new ReducedLoopTransition(this, "F1ppI");
		F1ppI.addInput(F1pp);
		F1ppI.addOutput(I);

		F2ppI = new ReducedLoopTransition(this, "F2ppI");
		F2ppI.addInput(F2pp);
		F2ppI.addOutput(I);
	}

	/**	Initial marking with a single token whose history contains nothing */
	@Override
	public Marking initialMarking()
	{
		Marking m = new Marking();
		Token tk = new ValueToken(this, I, 0, time(), 0);
		// ReducedChoiceTransition scans this history, so the first token starts with an empty one.
		tk.history = new History();
		m.add(tk);
		return m;
	}

	/**
	 *	Override to stop the swarm after a certain number of rounds.
	 */
	@Override
	public void handleToken(Token k)
	{
		System.out.println(name() + " at place " + k.place() + " at time " + time());
		// Using >= rather than == also stops any token that is already past 10. Such tokens are
		// not passed to super.handleToken, and terminate() runs on each such call.
		if (k.round() >= 10) {
			System.out.println("reached round 10, terminating");
			terminate();
		} else {
			super.handleToken(k);
		}
	}
}
