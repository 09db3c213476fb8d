/*
 * Builds a world of eleven simulated nodes: node0 runs the NetInitApp that seeds the first token,
 * and node1 to node10 each run a NetExecApp.
 */
package api.app.oldnet;

import api.SimNode;
import api.SimWorld;

class NetSampleWorld extends SimWorld {
    public NetSampleWorld() {
        new NetInitApp(new SimNode(this, "node0"));
        new NetExecApp(new SimNode(this, "node1"));
        new NetExecApp(new SimNode(this, "node2"));
        new NetExecApp(new SimNode(this, "node3"));
        new NetExecApp(new SimNode(this, "node4"));
        new NetExecApp(new SimNode(this, "node5"));
        new NetExecApp(new SimNode(this, "node6"));
        new NetExecApp(new SimNode(this, "node7"));
        new NetExecApp(new SimNode(this, "node8"));
        new NetExecApp(new SimNode(this, "node9"));
        new NetExecApp(new SimNode(this, "node10"));
    }
}
