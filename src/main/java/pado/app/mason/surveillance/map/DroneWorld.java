/*
 * Creates NUM_THREADS real nodes, each with a DroneApp under id 8888, the id to which the
 * optimizing apps address their solutions, and adds the neighbor facilitator.
 */
package pado.app.mason.surveillance.map;

import cf.real.RealNode;
import cf.real.RealWorld;

import pado.api.PADOParam;

/**
 * DroneWorld - creates nodes and applications
 * 
 */

class DroneWorld extends RealWorld {


	public DroneWorld() {

		RealNode node;
		
		for (int i = 0; i < PADOParam.NUM_THREADS; i++) {
			node = new RealNode(this, "node" + i);
			new DroneApp(node, i, 8888);
			setNetworkNode(node);
		}
		
		addNeighbor(PADOParam.NEIGHBOR_FACILITATOR);
	}
	
}
