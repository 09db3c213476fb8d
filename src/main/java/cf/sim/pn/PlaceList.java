package cf.sim.pn;

import cf.sim.SimEngine;

import java.util.LinkedList;

class PlaceList extends LinkedList<Place> {

	/**
	 * In short representation, places are separated by commas, e.g., P(K), P(L)
	 */
	public String toString() {
		// Starts as null, so an empty list yields null rather than "".
		String result = null;
		for(Place p : this) {
			if (result==null)
				result = "";
			else
				result = result + ", ";
			result = result + p.logRepShort();
		}
		return(result);
	}
	
	/**
	 * In marking representation, non-empty places are separated by commas
	 */
	public String markingToString() {
		// Empty places are skipped. The result is null if every place is empty.
		String result = null;
		for(Place p : this) {
			if (p.isEmpty()) continue;
			if (result==null)
				result = "";
			else
				result = result + ", ";
			result = result + p.markingToString();
		}
		return result;
	}

	/**
	 * Detailed mode prints delay and marking; otherwise only the short form is printed.
	 */
	public void print(boolean detailed) {
		for (Place p : this) {
			if (detailed) {
				p.print();
			} else {
				SimEngine.rep.println(p.logRepShort());
			}
		}
	}

}
