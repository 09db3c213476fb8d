/*
 * Builds the swarm net as Mason places plus transitions, with one ValueToken starting at the input
 * place. The token passes F0 toward G1 and G2. Each branch then forks one copy to RI, which goes
 * through two IncValueTransitions to IF, and one copy through F1p or F2p into G3 and F3. A choice
 * transition needs input from both F3 and IF, and it checks that the tokens have passed G1F1 or
 * G2F2. A loop transition then returns the token to the input place with its round raised.
 */
package cf.app.net.swarm.mason;

import cf.api.CyberNode;
import cf.app.net.framework.History;
import cf.app.net.framework.Marking;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.framework.mason.MasonNetApp;
import cf.app.net.framework.mason.MasonPlace;
import cf.app.net.swarm.reduced.ReducedChoiceTransition;
import cf.app.net.swarm.reduced.ReducedLoopTransition;
import cf.app.net.swarm.reduced.ReducedPassthroughTransition;
import cf.app.net.token.ValueToken;
import cf.app.net.transition.IncValueTransition;
import cf.sim.mason.SimWorld2DMason;

/**
 *	A swarm-based application.
 *	Used to demonstrate Context-Flow network apps together with Mason
 */
public class MasonSwarmSample extends MasonNetApp
{
	//	Swarm places
	MasonPlace G1 = new MasonPlace(this, "G1", 1.0, 1.0);
	/**
	 * The second number is +1.0 for the G1/F1 row and -1.0 for the G2/F2 row, so the two branches
	 * mirror each other; merge places such as G3 and F3 sit at 0.0.
	 */
	MasonPlace G2 = new MasonPlace(this, "G2", 1.0, -1.0);
	MasonPlace G3 = new MasonPlace(this, "G3", 5.0, 0.0);
	MasonPlace G1pp = new MasonPlace(this, "G1pp", 8.0, 1.0);
	MasonPlace G2pp = new MasonPlace(this, "G2pp", 8.0, -1.0);

	MasonPlace F0 = new MasonPlace(this, "F0", 0.0, 0.0);
	MasonPlace F1 = new MasonPlace(this, "F1", 2.0, 1.0);
	MasonPlace F2 = new MasonPlace(this, "F2", 2.0, -1.0);

	MasonPlace F1p = new MasonPlace(this, "F1p", 4.0, 1.0);
	MasonPlace F2p = new MasonPlace(this, "F2p", 4.0, -1.0);
	MasonPlace F3 = new MasonPlace(this, "F3", 6.0, 0.0);

	MasonPlace F1pp = new MasonPlace(this, "F1pp", 9.0, 1.0);
	MasonPlace F2pp = new MasonPlace(this, "F2pp", 9.0, -1.0);

	MasonPlace RI = new MasonPlace(this, "RI", 4.0, 3.0);
	MasonPlace PI = new MasonPlace(this, "PI", 5.0, 3.0);
	MasonPlace IF = new MasonPlace(this, "IF", 6.0, 3.0);

	//	Swarm transitions
	Transition IF0;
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

	public MasonSwarmSample(CyberNode node, SimWorld2DMason world)
	{
		super(node);

		//	remove original place
		allPlaces.remove(I);
		I = new MasonPlace(this, "G0", 5.0, -3.0);

		//	instantiate transitions
		IF0 = new ReducedPassthroughTransition(this, "IF0");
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

		// A passthrough emits one copy per output place, so this sends the F1 token to both F1p
		// and RI.
		F1F1pRI = new ReducedPassthroughTransition(this, "F1F1pRI");
		F1F1pRI.addInput(F1);
		F1F1pRI.addOutput(F1p);
		F1F1pRI.addOutput(RI);

		F2F2pRI = new ReducedPassthroughTransition(this, "F2F2pRI");
		F2F2pRI.addInput(F2);
		F2F2pRI.addOutput(F2p);
		F2F2pRI.addOutput(RI);

		// The RI copy reaches IF only through RIPI and then PIIF, while the other copy takes the
		// F1p/F2p to G3 to F3 path.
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

		// ReducedChoiceTransition is enabled only if every token offered has a G1F1 occurrence in
		// its history; it then copies the highest-valued token to G1pp.
		F3IFG1pp = new ReducedChoiceTransition(this, "F3IFG1pp", "G1F1");
		F3IFG1pp.addInput(F3);
		F3IFG1pp.addInput(IF);
		F3IFG1pp.addOutput(G1pp);

		// Mirror of F3IFG1pp for the lower branch, keyed on G2F2 and sharing F3 and IF as inputs.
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
		// ReducedChoiceTransition iterates each token's history, so the first token is given an
		// empty one.
		tk.history = new History();
		m.add(tk);
		return m;
	}
}
