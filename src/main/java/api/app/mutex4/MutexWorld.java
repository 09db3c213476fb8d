/*
 * Builds a world of two nodes, node1 and node2, each running one MutexApp.
 */
package api.app.mutex4;

import api.SimNode;
import api.SimWorld;

public class MutexWorld extends SimWorld {

    public MutexWorld() {

        MutexApp na1 = new MutexApp(new SimNode(this,"node1"));
        MutexApp na2 = new MutexApp(new SimNode(this,"node2"));

    }

}
