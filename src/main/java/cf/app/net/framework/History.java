/*
 * Ordered record of the occurrences that led to a token. Comparisons go through Occurrence.equiv
 * rather than list equality, and setNet passes a net down to each occurrence when its token is
 * reattached.
 */
package cf.app.net.framework;

import java.util.LinkedList;

public class History extends LinkedList<Occurrence> {

	private static final long serialVersionUID = 1523539339365940005L;

	protected void setNet(Net net) {
		for (Occurrence occ : this) {
			occ.setNet(net);
		}
	}

	public String logRepShort() {
		String r = "";
		for (Occurrence occ : this) {
			r += occ.logRepShort() + " ";

		}
		return r;
	}

	protected boolean contains(Occurrence occ) {
		for (Occurrence other : this) {
			if (occ.equiv(other))
				return true;
		}
		return false;
	}

	/**
	 * Returns the first occurrence of this history, in list order, that conflicts with any
	 * occurrence of h, or null if none does; the result always comes from this list, not from h.
	 */
	protected Occurrence conflicting(History h) {
		for (Occurrence occurrence : this) {
			for (Occurrence other : h) {
				if (occurrence.conflicting(other))
					return occurrence;
			}
		}
		return null;
	}

	/**
	 * True when each occurrence here has an equivalent in h; an empty history is a subset of any
	 * history.
	 */
	protected boolean subset(History h) {
		for (Occurrence occ : this) {
			if (!h.contains(occ))
				return false;
		}
		return true;
	}

}
