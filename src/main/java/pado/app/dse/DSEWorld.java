package pado.app.dse;

import cf.real.RealNode;
import cf.real.RealWorld;

import pado.api.PADOParam;

/**
 * DSEWorld - creates nodes and applications
 * 
 */

class DSEWorld extends RealWorld {


	public DSEWorld() {

		RealNode node;
		
		for (int i = 0; i < PADOParam.NUM_THREADS; i++) {
			// Node names and app indices are 1-based here ("node1", "node2", ...). Only node1
			// becomes the network node.
			node = new RealNode(this, "node" + (i+1));
			new DSEApp(node, i+1);
			if (i==0) {
				// the first node is the network node
				setNetworkNode(node);
			}
		}
		
		// NEIGHBOR_FACILITATOR is read by readParam before this constructor runs.
		addNeighbor(PADOParam.NEIGHBOR_FACILITATOR);
	}
	
}
