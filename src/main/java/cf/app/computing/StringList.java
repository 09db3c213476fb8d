/*
 * A linked list of strings used as a set of names, with duplicate-free insertion, copying,
 * containment and order-free equality checks.
 */
package cf.app.computing;

import java.util.LinkedList;

@SuppressWarnings("serial")
class StringList extends LinkedList<String> {

	StringList() {
		super();
	}

	public StringList copy() {
		StringList l = new StringList();
		for (String n : this)
			l.add(n);
		return l;
	}

	@Override
	public String toString() {
		// Starting from null means an empty list yields null rather than an empty string;
		// otherwise names are joined with ", ".
		String r = null;
		for (String pn : this) {
			if (r == null)
				r = "";
			else
				r += ", ";
			r += pn;
		}
		return r;
	}

	public boolean addOnce(String s) {
		boolean added;
		if (this.contains(s))
			added = false;
		else {
			this.add(s);
			added = true;
		}
		return added;
	}

	/**
	 * Returns true if at least one string of l was not already present.
	 */
	public boolean addOnce(StringList l) {
		boolean changed = false;
		for (String s : l) {
			if (addOnce(s))
				changed = true;
		}
		return changed;
	}

	/**
	 * True when every element of this list is in l; an empty list is a sublist of any list.
	 */
	public boolean sublist(StringList l) {
		boolean contained;
		for (String n : this) {
			if (!l.contains(n)) {
				contained = false;
				return contained;
			}
		}
		contained = true;
		return contained;
	}

	public boolean equal(StringList l) {
		return (this.sublist(l) && l.sublist(this));
	}

}
