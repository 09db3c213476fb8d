/*
 * Builds a world of two nodes, node1 and node2, each running its own OptimizingApp, which exchange
 * solutions.
 */
package api.app.optimization;

import api.SimNode;
import api.SimWorld;

public class OptimizingWorld extends SimWorld {
    public OptimizingWorld () {
        super();
        SimNode node1 = new SimNode(this, "node1");
        OptimizingApp optimizingApp1 = new OptimizingApp(node1);
        
        SimNode node2 = new SimNode(this, "node2");
        OptimizingApp optimizingApp2 = new OptimizingApp(node2);
    }
}
