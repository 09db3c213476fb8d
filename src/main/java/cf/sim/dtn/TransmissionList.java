/*
 * List of transmissions with comma-joined long log text; toString yields null for an empty list.
 */
package cf.sim.dtn;

import java.util.LinkedList;

public class TransmissionList extends LinkedList<Transmission> {
	public String toString() {
		String result = null;
		for (Transmission m : this) {
			if (result == null) result = ""; else result += ", ";
			result += m.logRepLong();
		}
		return result;
	}
	public void print() {
		for (Transmission m : this) m.print();
	}
}
