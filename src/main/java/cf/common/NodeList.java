package cf.common;

import java.util.LinkedList;

/**
 * The nodes of a world, in the order they were created.
 */
public class NodeList extends LinkedList<Node> {

  /**
   * Returns null past the end, so callers can walk the list by position until it runs out.
   */
  public Node getNode(int i) {
    return (i >= 0 && i < size()) ? get(i) : null;
  }
}
