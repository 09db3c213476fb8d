/*
 * Ordered list of edges that NeatoGraphGen writes out in insertion order.
 */
package cf.app.tsp.neatograph;

import java.util.LinkedList;

public class NeatoEdgeList extends LinkedList<NeatoEdge> {

  public NeatoEdgeList() {
    super();
  }

}
