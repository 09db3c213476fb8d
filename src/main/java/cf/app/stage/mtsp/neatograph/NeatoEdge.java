/*
 * Holds an undirected edge between two node names; the graph writer outputs only the two names.
 */
package cf.app.stage.mtsp.neatograph;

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
