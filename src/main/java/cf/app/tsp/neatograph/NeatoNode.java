package cf.app.tsp.neatograph;

/**
 * A node of the drawn graph, pinned at its position.
 */
public class NeatoNode {
  String name;
  double x;
  double y;

  public NeatoNode(String name, double x, double y) {
    this.name = name;
    this.x = x;
    this.y = y;
  }
}
