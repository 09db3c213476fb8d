/*
 * A transition that fires only for tokens that have passed a named prerequisite transition. It
 * then forwards the highest-valued token. enabled adds a scan of each token's history for that
 * name to the base check. execute copies the token with the largest value into the first output
 * place and produces nothing for the rest.
 */
package cf.app.net.swarm.reduced;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Occurrence;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.token.ValueToken;

public class ReducedChoiceTransition extends Transition
{
	/**
	 * Transition name matched by equals against each Occurrence's transName.
	 */
	String prereq;

	public ReducedChoiceTransition(Net net, String name, String prereq)
	{
		super(net, name);
		this.prereq = prereq;
	}

	@Override
	public boolean enabled(Marking m)
	{
		boolean result = false;

		// A single token without the prerequisite disables the transition. An empty marking skips
		// the loop and returns true whenever the base check passes.
		if (super.enabled(m)) {
			for (Token t : m) {
				if (!validToken(t)) {
					return false;
				}
			}
			return true;
		} else {
			return result;
		}
	}

	@Override
	public Marking execute(Marking m)
	{
		// Only the first output place is used; m.get(0) and the casts need a non-empty marking of
		// ValueTokens.
		Place outPlace = postset.get(0);
		ValueToken input = (ValueToken) m.get(0);
		//	Pick the token with the highest value; strict comparison keeps the first one on ties
		for (Token t : m) {
			if (((ValueToken)t).value > input.value) {
				input = (ValueToken)t;
			}
		}
		ValueToken output = (ValueToken) input.copyAt(outPlace);
		Marking result = new Marking();
		result.add(output);
		return result;
	}

	boolean validToken(Token t)
	{
		boolean found = false;
		for (Occurrence o : t.history) {
			// The null check skips occurrences with no transition name, such as ones not recorded
			// by a transition.
			if (o.transName() != null && o.transName().equals(prereq)) {
			    found = true;
			    break;
			}
		}
		return found;
	}

}
