/*
 * Ordered list of nodes that NeatoGraphGen writes out, each with its position.
 */
package cf.app.tsp.neatograph;

import java.util.LinkedList;

public class NeatoNodeList extends LinkedList<NeatoNode> {

  public NeatoNodeList() {
    super();
  }
}
