/*
 * Knowledge item carrying round-average statistics for one node, stamped with the creator's name
 * and current time and given an infinite lifetime.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.util.Log;

public class NodeStatisticsKnowledge extends ApplicationKnowledge {
  // Instance Variables
 
  // Round Averages
  private double avgUtilization;
   private SimNode node;

  public SimNode node() { return node; }
 

  public NodeStatisticsKnowledge(SimNode creator, SimNode node) {
    super(creator.name(),creator.time(),Double.POSITIVE_INFINITY);
    this.node = node;
  }
  public boolean related(ApplicationKnowledge k) {
    boolean result = false;
    if (k instanceof NodeStatisticsKnowledge) {
      NodeStatisticsKnowledge ns = (NodeStatisticsKnowledge) k;  
      // Nodes are compared by reference and the creator is not part of the test, so items about
      // one node are related whoever made them.
      if (node == ns.node ) result = true;
    }
    return result;
  }
  public void print() {
    SimEngine.rep.println(logRepLong());
    super.print();
    SimEngine.rep.begin();

    // Utilization is printed with three digits of precision inside the indented block opened by
    // begin.
    SimEngine.rep.println("AvgUtilization: " + Log.precision(3,avgUtilization));
    SimEngine.rep.end();
  }

  
}
