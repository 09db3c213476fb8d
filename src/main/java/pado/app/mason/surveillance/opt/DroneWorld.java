/*
 * Creates NUM_THREADS real nodes, each running the optimizing DroneApp under id 7777 and set as
 * network node, then adds the neighbor facilitator.
 */
package pado.app.mason.surveillance.opt;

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
			new DroneApp(node, i, 7777);
			setNetworkNode(node);
		}
		
		addNeighbor(PADOParam.NEIGHBOR_FACILITATOR);
	}
	
}
