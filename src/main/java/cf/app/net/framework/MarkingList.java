/*
 * List of candidate bindings. The constructor makes one single-token marking per token, and
 * crossProduct extends each marking by one more token, so Transition.bindings can build every
 * combination of one token per input place.
 */
package cf.app.net.framework;

import cf.util.Dist;

import java.util.LinkedList;

public class MarkingList extends LinkedList<Marking> {
	public MarkingList() {
		super();
	}

	public Marking removeRandom() {
		int i = Dist.dist.sampleUniform(0, size());
		return remove(i);
	}

	public MarkingList(Marking ext) {
		super();
		for (Token tok : ext) {
			Marking cm = new Marking();
			cm.addLast(tok);
			this.add(cm);
		}
	}

	/**
	 * Yields size() times ext.size() markings, and none if ext is empty; each result is a clone,
	 * so the markings in this list are left unchanged.
	 */
	public MarkingList crossProduct(Marking ext) {
		MarkingList r = new MarkingList();
		for (Marking m : this) {
			for (Token tok : ext) {
				Marking cm = (Marking) m.clone();
				cm.addLast(tok);
				r.add(cm);
			}
		}
		return r;
	}
}
