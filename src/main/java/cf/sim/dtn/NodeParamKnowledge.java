/*
 * Knowledge item describing one node. It is stamped with the creator's name and current time and
 * never expires. Two items are related exactly when they refer to the same node object, and print
 * writes the long log form followed by the base fields.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;

public class NodeParamKnowledge extends ApplicationKnowledge {
	  // Instance variables
	  private double capacity;
	  private SimNode node;
	  private String name;
	 public SimNode node() { return node; }
	 
	  public NodeParamKnowledge(SimNode creator, SimNode node) {
	    super(creator.name(),creator.time(),Double.POSITIVE_INFINITY);
	    this.node = node;
	    this.name = node.name();
	  }
	  public boolean related(ApplicationKnowledge k) {
	    boolean result = false;
	    if (k instanceof NodeParamKnowledge) {
	      NodeParamKnowledge ls  = (NodeParamKnowledge) k;
	      if (this.node == ls.node) result = true;
	    }
	    return result;
	  }
	  public void print() {
	    SimEngine.rep.println(logRepLong());
	    super.print();
	    SimEngine.rep.begin();
	    SimEngine.rep.end();
	  }
}
