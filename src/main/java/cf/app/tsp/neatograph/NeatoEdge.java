/*
 * Holds an edge between two node names, with a label that defaults to empty.
 */
package cf.app.tsp.neatograph;

public class NeatoEdge {

  String name;
  String n1;
  String n2;

  public NeatoEdge(String name, String n1, String n2) {
    this.name = name;
    this.n1 = n1;    
    this.n2 = n2;  
  }

  public NeatoEdge(String n1, String n2) {
    this("", n1, n2);
  }

}
