package cf.real;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The neighbour engines of a real world. The receiver thread may add neighbours it discovers while
 * the engine walks the list, so iteration works on a snapshot.
 */
public class NeighborList extends CopyOnWriteArrayList<NeighborInfo> {
	private static final long serialVersionUID = 1L;

	@Override public NeighborList clone() {
		return (NeighborList) super.clone();
	}
}
