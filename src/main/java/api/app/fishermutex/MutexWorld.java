/*
 * Builds a world of two nodes, each hosting one MutexApp.
 */
package api.app.fishermutex;

import api.SimNode;
import api.SimWorld;

public class MutexWorld extends SimWorld {
	public MutexWorld() {
		new MutexApp(new SimNode(this, "node1"));
		new MutexApp(new SimNode(this, "node2"));
	}
}
