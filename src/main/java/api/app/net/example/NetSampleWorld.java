/*
 * Builds NODES nodes named "node" plus their index, each running one LoopNet; with NODES at 1
 * there is only node0.
 */
package api.app.net.example;

import api.SimNode;
import api.SimWorld;

public class NetSampleWorld extends SimWorld {
    private static final int NODES = 1;

    public NetSampleWorld() {
        SimNode[] nodes = new SimNode[NODES];

        for (int i = 0; i < NODES; i++) {
            nodes[i] = new SimNode(this, "node" + i);

            new LoopNet(nodes[i]);
        }
    }
}
