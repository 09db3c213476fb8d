package lf.api;

import cf.api.ApplicationKnowledge;

import java.util.LinkedList;
import java.util.ListIterator;

// The mutating operations of this class are synchronized so that
// the member variables of the knowledge base are kept coherent
// when several threads use it at once.

public class AppKnowledgeBase extends LinkedList< ApplicationKnowledge > { 
	/**
	 * Set by update and cleared only by done(). done() and additions() are not synchronized,
	 * unlike the mutators.
	 */
	boolean additions;  
	
	public AppKnowledgeBase() {
		additions = false;
	}

	/**
	 * Drops the entries that k replaces, then appends k, so k always ends up last. A related entry
	 * with the same creation time stays, because replaces needs a strictly older entry.
	 */
	public synchronized void update(ApplicationKnowledge k) {
		remove(k);
		this.add(k);
		additions = true;
	}

	public synchronized void remove(ApplicationKnowledge k) {
		ListIterator< ApplicationKnowledge > li = this.listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			// An entry is removed only when it is related to k and k replaces it.
			if (e.related(k) && k.replaces(e))
				li.remove();
		}
	}

	// Returns the ApplicationKnowledge that caused the ignore to occur
	// or null if nothing was filtered.
	public synchronized ApplicationKnowledge ignore(ApplicationKnowledge k) {
		ListIterator< ApplicationKnowledge > li = this.listIterator();
		ApplicationKnowledge e;
		while (li.hasNext()) {
			e = li.next();
			if (e.related(k) && (e.subsumes(k) || e.replaces(k)))
				return e;
		}
		return null;
	}

	public synchronized void removeExpiredKnowledge(ApplicationKnowledge k) {
		ListIterator< ApplicationKnowledge > li = this.listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.related(k) && e.expired())
				li.remove();
		}
	}

	public synchronized void removeExpiredKnowledge() {
		ListIterator< ApplicationKnowledge > li = this.listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.expired())
				li.remove();
		}
	}

	public void done() {
		additions = false;
	}

	public boolean additions() {
		return additions;
	}

	/**
	 * True when no entry is related to k and also subsumes or replaces it.
	 */
	public boolean fresh(ApplicationKnowledge k) {
		return ignore(k) == null;
	}
	
	void print() {
		for (ApplicationKnowledge k : this)
			k.print();
	}
}
