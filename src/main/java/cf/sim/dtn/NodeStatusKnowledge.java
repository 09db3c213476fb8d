/*
 * Knowledge item for the status of one node. It never expires, and items are related only when
 * they name the same node object.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;

public class NodeStatusKnowledge extends ApplicationKnowledge {
  // Instance variables
	 private SimNode node;
	 public SimNode node() { return node; }
	 
	  public NodeStatusKnowledge(SimNode creator, SimNode node) {
	    super(creator.name(),creator.time(),Double.POSITIVE_INFINITY);
	    this.node = node;
	    
	  }
	  public boolean related(ApplicationKnowledge k) {
	    boolean result = false;
	    if (k instanceof NodeStatusKnowledge) {
	      NodeStatusKnowledge ls  = (NodeStatusKnowledge) k;
	      if (this.node == ls.node) result = true;
	    }
	    return result;
	  }
	  public void print() {
	    SimEngine.rep.println(logRepLong());
	    // Unlike the sibling knowledge types, no indented block follows the base output here.
	    super.print();
	 
	  }
}
