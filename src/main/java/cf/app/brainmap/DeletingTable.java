/*
 * Maps a knowledge key to the creation time that was deleted, and answers whether a piece of
 * knowledge or another table is covered by it.
 */
package cf.app.brainmap;

import java.util.Enumeration;
import java.util.Hashtable;

class DeletingTable extends Hashtable<String, Double> {
	private static final long serialVersionUID = 1L;
	public boolean contains(EditableKnowledge ek) {
		Double creationTime = get(key(ek));
		if (creationTime == null)
			return false;

		// Example: with 5.0 recorded, knowledge created at 5.0 is covered, while one created at
		// 6.0 is a newer copy and is not.
		if (ek.creationTime() > creationTime)
			return false;
		return true;
	}

	/**
	 * Builds a new union table and changes neither input; on a key found in both the later time
	 * wins, e.g. 3.0 and 7.0 give 7.0.
	 */
	public DeletingTable merge(DeletingTable t) {
		DeletingTable newTable = new DeletingTable();

		Enumeration<String> e = keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			Double value = get(key);
			if (value != null) {
				newTable.put(key, value);
			}
		}

		e = t.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			Double existingCreationTime = newTable.get(key);
			Double newCreationTime = t.get(key);
			if (existingCreationTime == null) {
				newTable.put(key, newCreationTime);
			} else {				
				if (existingCreationTime < newCreationTime) {
					newTable.remove(key);
					newTable.put(key, newCreationTime);
				} 
			}
		}

		return newTable;
	}

	public void addEntry(EditableKnowledge ek) {
		String key = key(ek);
		put(key, ek.creationTime());
	}
	
	private String key(EditableKnowledge ek) {
		// Id plus full class name, e.g. id n1 of ContentKnowledge gives
		// "n1:cf.app.brainmap.ContentKnowledge", so one id in two classes stays apart.
		return ek.id + ":" + ek.getClass().getName();
	}

	/**
	 * True when every key of t is here with an equal time; extra keys here don't matter, and an
	 * empty t is always contained.
	 */
	public boolean contains(DeletingTable t) {
		boolean same = false;
		
		for (String k : t.keySet()) {
			Double myCreationTime = get(k);
			if (myCreationTime == null) {
				return same;
			}
			
			Double creationTime = t.get(k);
			if (creationTime.doubleValue() != myCreationTime.doubleValue()) {
				return same;
			}
		}
		
		same = true;
		return same;
	}
	
	public boolean equals(Object o) {
		boolean equal = false;
		
		if (o instanceof DeletingTable) {
			DeletingTable t = (DeletingTable)o;

			// Containment both ways means the same keys with the same times.
			if (t.contains(this) 
					&& this.contains(t)) {
				equal = true;
			}
		}		
		
		return equal;
	}
	
	public String toString() {
		String str = "  ";
		for (String key : keySet()) {
			str += key + "::" + get(key) + "\n";
		}
		return str;
	}
}
