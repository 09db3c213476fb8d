/*
 * Builds the world for one drone demo. One application node is created, and one drone per address
 * is attached to it. That node becomes the network node. Finally the demo class is constructed
 * reflectively with the node, drones, addresses and calibration position. initDrone picks dummy or
 * real flight behavior from the mode, and also registers neighbors each time it runs.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.RealNode;
import cf.real.RealWorld;
import cf.real.ardrone.devices.DummyFlybehavior;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.RealFlybehavior;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;
import cf.real.drone.Flybehavior;

class DroneDemoWorld extends RealWorld {


	public Drone initDrone(RealNode node, int droneNum, DroneDemoApp.APP_MODE mode) {


		// Adds 26 neighbors, with last octets 4, 14, 24 and so on up to 254; this is repeated for
		// every drone.
		for (int i=0x04; i<=0xFF; i+=0x0A)
			addNeighbor("192.168.1."+i);

		addNeighbor("192.168.1.2"); //specific

		Flybehavior fly;

		if (mode == DroneDemoApp.APP_MODE.DUMMY) {
			fly = new DummyFlybehavior();
		} else if (mode == DroneDemoApp.APP_MODE.REAL) {
			fly = new RealFlybehavior();
		} else {
			fly = new DummyFlybehavior();
		}

		Drone drone = new RealDrone(this, node, "realDrone"+droneNum, fly);

		return drone;
	}


	public DroneDemoWorld(Class<?> demoClass, String[] ipAddresses, ENUPosition initENU, DroneDemoApp.APP_MODE mode) {

		int NUM_DRONES = ipAddresses.length;
		RealNode[] nodes = new RealNode[NUM_DRONES];
		Drone[] drones = new Drone[NUM_DRONES];

	
		//application node
		nodes[0] = new RealNode(this, "droneNode");


		for (int i=0; i<NUM_DRONES; i++) {			
			// Every drone shares nodes[0], the single application node.
			drones[i] = initDrone(nodes[0], i, mode);
		}

		setNetworkNode(nodes[0]);


		try {
			// The demo class must have a public constructor taking (CyberNode, Drone[], String[],
			// ENUPosition), as each demo here declares; any failure prints the error and exits.
			demoClass.getConstructor(CyberNode.class, Drone[].class, ipAddresses.getClass(),ENUPosition.class).newInstance(nodes[0], drones, ipAddresses,initENU);
		} catch (Exception e) {
			System.out.println("Error constructing drone demo");
			e.printStackTrace();
			System.exit(0);
		}
		
	}

}
