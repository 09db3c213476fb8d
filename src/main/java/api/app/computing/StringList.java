/*
 * Linked list of strings used as a set of node names. addOnce inserts without duplicates and
 * reports whether anything changed, sublist tests containment, and equal compares as sets ignoring
 * order.
 */
package api.app.computing;

import java.util.LinkedList;

class StringList extends LinkedList <String> {
	public StringList copy() {
		StringList l = new StringList();
		for (String n : this)
			l.add(n);
		return l;
	}
	public String toString() {
		// Starting from null makes an empty list render as null rather than as an empty string.
		String r = null;
		for (String pn : this) {
			if (r == null) r = ""; else r += ", ";
			r += pn;
		}
		return r;
	}
	public boolean addOnce(String s) {
		boolean added;
		if (contains(s))
			added = false;
		else {
			add(s);
			added = true;
		}
		return added;
	}
	public boolean addOnce(StringList l) {
		boolean changed = false;
		for (String s : l) {
			if (addOnce(s)) changed = true;
		}
		return changed;
	}
	public boolean sublist(StringList l) {
		boolean contained = true;
		for (String n : this)
			if (!l.contains(n)) {
				contained = false;
				break;
			}
		return contained;
	}
	public boolean equal(StringList l) {
		return sublist(l) && l.sublist(this);
	}
}
