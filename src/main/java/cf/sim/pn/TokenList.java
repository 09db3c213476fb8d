package cf.sim.pn;

import cf.sim.SimEngine;

import java.util.LinkedList;

/** Marking at a Petri net place, as a LinkedList of tokens. */
class TokenList extends LinkedList<Token> {

	/** Comma-separated short representations of the token nodes.
	  * @return the String, or null if the list is empty
	  */
	@Override
	public String toString() {
		String r = null;
		for(Token t: this) {
			// No separator before the first entry, so two tokens give "a, b"; an empty list stays
			// null.
			if (r == null) r = ""; else r = r + ", ";
			r = r + t.node().logRepShort();
		}
		return r;
	}

	/** Print the nodes of all tokens in this marking.
	  * @param detailed whether to print each token in detail
	  */
	public void print(boolean detailed) {
		for(Token t: this) {
			// With detailed set, the node's own print output is used instead of its short form.
			if (detailed) t.print();
			else SimEngine.rep.println("" + t.node().logRepShort());
		}
	}
}
