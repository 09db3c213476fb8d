/*
 * Linked list of simulated links with lookups by receiving node, set-style insertion and printing.
 */
package cf.sim.dtn;

import cf.sim.SimEngine;
import cf.sim.SimNode;

import java.util.Iterator;
import java.util.LinkedList;

public class SimLinkList extends LinkedList<SimLink> {
	/**
	 * Returns the first link whose receiver is the given node, compared by reference, or null when
	 * none matches.
	 */
	public SimLink find(SimNode dest){
		SimLink link;
	  for (Iterator<SimLink> it=this.iterator(); it.hasNext(); ) {
	    link = it.next();
	    if (link.receiver() == dest) return link;
	  }
	  return null;
	}
	  public SimLinkList selectLinksTo(SimNode dest) {
	    SimLinkList  ll = new SimLinkList();
	    for (SimLink l : this) if (l.receiver() == dest) ll.add(l);
	    return ll;
	  }
	  
	  public boolean containsLinkTo(SimNode dest) {
		    new SimLinkList();
		    for (SimLink l : this) if (l.receiver() == dest) return true;
		    return false;
		  }
	  
	  /**
	   * Comma-joined long forms of the links; an empty list yields null rather than an empty
	   * string.
	   */
	  public String toString() {
			String result = null;
			for (SimLink l : this) {
				if (result == null) result = ""; else result += ", ";
				result += l.logRepLong();
			}
			return result;
		}
		  /**
		   * Set-style add guarded by contains, so each insert costs a linear scan.
		   */
		  public void addToSet(SimLink l) { if (!contains(l)) add(l); }
		  public void addAllToSet(SimLinkList ll) {
		    for (SimLink l : ll) addToSet(l);
		  }
		  public void print(boolean detailed) {
		    for (SimLink l : this) {
		      if (detailed) l.print();
		      else SimEngine.rep.println("" + l.logRepLong());
		    }
		  }
}
