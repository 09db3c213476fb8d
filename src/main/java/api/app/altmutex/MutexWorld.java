/*
 * Builds two nodes, node1 and node2, each carrying one MutexApp; the objects are not stored here.
 */
package api.app.altmutex;

import api.SimNode;
import api.SimWorld;

public class MutexWorld extends SimWorld {
		public MutexWorld () {
        new MutexApp(new SimNode(this, "node1"));
        new MutexApp(new SimNode(this, "node2"));
    }
}
