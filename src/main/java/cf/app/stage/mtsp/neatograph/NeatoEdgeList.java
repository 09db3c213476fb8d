/*
 * A linked list of edges, which the graph writer walks in insertion order.
 */
package cf.app.stage.mtsp.neatograph;

import java.util.LinkedList;

public class NeatoEdgeList extends LinkedList<NeatoEdge> {

}
