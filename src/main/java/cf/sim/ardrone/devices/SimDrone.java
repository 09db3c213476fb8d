/*
 * Simulated drone that passes construction and connection straight to Drone with a SimFlybehavior;
 * picture capture returns null and recording calls do nothing.
 */
package cf.sim.ardrone.devices;

import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.drone.Drone;
import cf.util.video.JPEG;

public class SimDrone extends Drone {

	public SimDrone(SimWorld world, SimFlybehavior flybehavior) {
		super(world, flybehavior);
	}

	public SimDrone(SimWorld world, String name, SimFlybehavior flybehavior) {
		super(world, name, flybehavior);
	}

	public SimDrone(SimWorld world, Model parent, String name, SimFlybehavior flybehavior) {
		super(world, parent, name, flybehavior);
	}

	public void Connect(String ip){
		super.Connect(ip);
	}

	public JPEG TakePicture(){
		// Callers get no image here and must handle null.
		return null;
	}
	public void StartRecord(String path){
		
	}
	public void StopRecord() {
		
	}




}
