/*
 * Ties a simulated 3D position device to a MASON display: whenever the base class calls update,
 * such as after a completed move, this device's green sphere is placed at the current coordinates
 * in the 3D world's continuous field.
 */
package cf.sim.mason;

import cf.api.devices.Position3D;
import cf.common.Model;
import cf.sim.mason.devices.SimPosition3D;

import java.awt.Color;

import sim.util.Double3D;

public class SimPosition3DMason extends SimPosition3D implements Position3D {

	public final static float DIAMETER = 10;

	AgentPortrayal3D portrayal = new AgentPortrayal3D(Color.green,DIAMETER);

	public SimPosition3DMason(SimWorldMason world) {
		super(world);
	}

	public SimPosition3DMason(SimWorldMason world, Model parent) {
		super(world,parent);
	}

	public SimPosition3DMason(SimWorldMason world, Model parent, String name) {
		super(world,parent,name);
	}

	public void update() {
		// The cast requires the device to have been built with a SimWorld3DMason; any other world
		// throws ClassCastException here.
		SimWorld3DMason world3d = (SimWorld3DMason) world;
		Double3D p = new Double3D(posx(),posy(),posz());
		// The sphere object is the key in the field, so each call moves the same entry rather than
		// adding another one.
		world3d.environment.setObjectLocation(portrayal,p);
	}

	public double minimumDelay() {
		return 1.0;
	}

	public void terminate() { } 

}
