/*
 * A linked list of positioned nodes, which the graph writer emits in order.
 */
package cf.app.stage.mtsp.neatograph;

import java.util.LinkedList;

public class NeatoNodeList extends LinkedList<NeatoNode> {

}
