package cf.real;

import java.util.LinkedHashSet;

/**
 * The engine ids a knowledge item is known to or was sent to. Each id is held once, so repeated
 * adds (every update adds the own id) do not grow the list. The NeighborList overloads work on the
 * neighbours' engine ids.
 */
public class CyberEngineIdList extends LinkedHashSet<Long> {
	private static final long serialVersionUID = 1L;

	public boolean addAll(NeighborList neighbors) {
		boolean changed = false;
		for (NeighborInfo n : neighbors)
			changed |= add(n.CyberEngineId());
		return changed;
	}

	public boolean containsAll(NeighborList neighbors) {
		for (NeighborInfo n : neighbors)
			if (!contains(n.CyberEngineId()))
				return false;
		return true;
	}

	@Override public CyberEngineIdList clone() {
		return (CyberEngineIdList) super.clone();
	}
}
