/*
 * Builds three nodes named node0 to node2, each carrying one MutexApp; the objects are not stored
 * here.
 */
package api.app.adaptivemutex;

import api.SimNode;
import api.SimWorld;

public class MutexWorld extends SimWorld {
		public MutexWorld () {
				for (int i=0; i<3; i++) {
            new MutexApp(new SimNode(this, "node"+i));
      }
    }
}
