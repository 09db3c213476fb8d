/*
 * Builds a world holding one network node, one drone and the `DronePositionApp` bound to them. The
 * drone's fly behaviour is chosen from the mode, and the address string names both the node and
 * the drone. The neighbour list is filled with a fixed set of hosts on one subnet.
 */
package cf.app.drone;

import cf.real.RealNode;
import cf.real.RealWorld;
import cf.real.ardrone.devices.DummyFlybehavior;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.RealFlybehavior;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Flybehavior;

public class DronePositionWorld extends RealWorld {
	
	public RealNode node;
	public RealDrone drone;
	public DronePositionApp droneapp;

	public RealDrone createRealDrone(RealNode node, String droneNamePostfix, DronePositionApp.APP_MODE mode) {
		System.out.println("CreateRealDrone");
		
		//Add other access point
		for(int i = 4 ; i < 255 ;  i = i+10) {
			this.addNeighbor("192.168.1."+i);
		}
		this.addNeighbor("192.168.1."+2);

		Flybehavior fly;
		RealDrone drone;
		// Any mode other than REAL, including null, gets `DummyFlybehavior`.
		if (mode == DronePositionApp.APP_MODE.DUMMY) {
			fly = new DummyFlybehavior();
		} else if (mode == DronePositionApp.APP_MODE.REAL){
			fly = new RealFlybehavior();
		} else {
			fly = new DummyFlybehavior();
		}
		drone = new RealDrone(this, node, "realDrone"+droneNamePostfix, fly);
		
		return drone;
	}
	
	public DronePositionWorld(String ipAddress, ENUPosition initENU, DronePositionApp.APP_MODE mode) {
		System.out.println("CreateDroneWorld");
		node=new RealNode(this, "droneNode"+ipAddress);
		drone = createRealDrone(node, ipAddress, mode);
		// The node is set before the app is created, and the app's constructor builds its
		// `Executor` from that node.
		this.setNetworkNode(node);
		droneapp=new DronePositionApp(node, drone, ipAddress, initENU);
		System.out.println("Wait for Take Off");
	}
}
