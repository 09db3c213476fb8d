/*
 * List of knowledge entries. update drops the related entries that an incoming fact replaces and
 * then appends it. ignore finds an existing entry that makes an incoming fact redundant. The
 * expiry methods drop entries whose expiration time has passed.
 */
package api;

import java.util.LinkedList;
import java.util.ListIterator;

public class KnowledgeBase extends LinkedList<ApplicationKnowledge> {

	/**
	 * Entries with the same creation time as k are kept, since replaces needs a strictly later
	 * time.
	 */
	public void update(ApplicationKnowledge k) {
		remove(k);
		add(k);
	}

	public void remove(ApplicationKnowledge k) {
		ListIterator<ApplicationKnowledge> li = listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.related(k) && k.replaces(e))
				li.remove();
		}
	}
	
	/**
	 * Returns the first related entry created at the same time as k or later, else null; for an
	 * incoming fact from 3.0, an entry from 4.0 is returned.
	 */
	public ApplicationKnowledge ignore(ApplicationKnowledge k) {
		ListIterator<ApplicationKnowledge> li = listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.related(k) && (e.subsumes(k) || e.replaces(k)))
				return e;
		}
		return null;
	}
	
	public void removeExpiredKnowledge(ApplicationKnowledge k) {
		if (k.expired()) {
			remove(k);
			// Calls LinkedList.remove(Object), which drops the first entry equal to k itself.
			super.remove(k);
		}
	}

	public void removeExpiredKnowledge() {
		ListIterator<ApplicationKnowledge> li = listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.expired()) 
				li.remove();
		}
	}

	void print() {
		for (ApplicationKnowledge k: this) {
			SimEngine.rep.println(k.logRepLong());
		}
	}

}
