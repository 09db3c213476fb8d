/*
 * Builds a world of eight named nodes, makes node1 the network node, registers one remote neighbor
 * by host name, and attaches a LogicApp to each node.
 */
package lf.app.factorial;

import cf.real.RealNode;
import cf.real.RealWorld;

public class LogicWorld extends RealWorld {
	public LogicWorld (){
		
		RealNode node1 = new RealNode (this, "node1");
		RealNode node2 = new RealNode (this, "node2");
		RealNode node3 = new RealNode (this, "node3");
		RealNode node4 = new RealNode (this, "node4");
		RealNode node5 = new RealNode (this, "node5");
		RealNode node6 = new RealNode (this, "node6");
		RealNode node7 = new RealNode (this, "node7");
		RealNode node8 = new RealNode (this, "node8");
		
		this.setNetworkNode(node1);
		
		this.addNeighbor("aladdin.planetlab.extranet.uni-passau.de");
		
		// Only node1's app posts the initial goal and can end the run, since both checks test the
		// name prefix.
		new LogicApp(node1);
		new LogicApp(node2);
		new LogicApp(node3);
		new LogicApp(node4);
		new LogicApp(node5);
		new LogicApp(node6);
		new LogicApp(node7);
		new LogicApp(node8);
	}

}
