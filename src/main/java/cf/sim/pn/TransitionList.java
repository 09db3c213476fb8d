package cf.sim.pn;

import cf.sim.SimEngine;

import java.util.LinkedList;

/** List of Transitions objects with print method. */
class TransitionList extends LinkedList<Transition> {

	/** Comma-separated short representations of the transitions.
	  * @return the String, or null if the list is empty
	  */
	@Override
	public String toString() {
		String r = null;
		for(Transition t: this) {
			// No separator before the first entry; an empty list yields null.
			if (r == null) r = ""; else r = r + ", ";
			r = r + t.logRepShort();
		}
		return r;
	}

	/** Print all transitions in this list.
	  * @param detailed whether to print each transition in detail
	  */
	public void print(boolean detailed) {
		for(Transition t: this)
			if (detailed) t.print();
			else SimEngine.rep.println(t.logRepShort());
	}
}
