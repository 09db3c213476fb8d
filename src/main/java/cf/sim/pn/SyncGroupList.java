package cf.sim.pn;

import java.util.LinkedList;

/** List of SyncGroup objects with print method. */
class SyncGroupList extends LinkedList<SyncGroup> {

	/** Print list of synchronization group transition names. */
	public void print() {
		// One line per group, listing its transitions.
		for(SyncGroup s: this) s.print();
	}
}
