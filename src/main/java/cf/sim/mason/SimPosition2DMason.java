/*
 * Ties a simulated 2D position device to a MASON display: whenever the base class calls update,
 * such as after a completed move, this device's green oval is placed at the current coordinates in
 * the 2D world's continuous field.
 */
package cf.sim.mason;

import cf.api.devices.Position2D;
import cf.common.Model;
import cf.sim.mason.devices.SimPosition2D;

import java.awt.Color;

import sim.util.Double2D;

public class SimPosition2DMason extends SimPosition2D implements Position2D {

	public final static double DIAMETER = 8;

	AgentPortrayal2D portrayal = new AgentPortrayal2D(Color.green,DIAMETER);

	public SimPosition2DMason(SimWorldMason world) {
		super(world);
	}

	public SimPosition2DMason(SimWorldMason world, Model parent) {
		super(world, parent);
	}

	public SimPosition2DMason(SimWorldMason world, Model parent, String name) {
		super(world, parent, name);
	}

	public void update() {
		// The cast requires the device to have been built with a SimWorld2DMason; any other world
		// throws ClassCastException here.
		SimWorld2DMason world2d = (SimWorld2DMason) world;
		Double2D p = new Double2D(posx(),posy());
		// The oval object is the key in the field, so each call moves the same entry rather than
		// adding another one.
		world2d.environment.setObjectLocation(portrayal,p);
	}

	public double minimumDelay() {
		return 1.0;
	}

	public void terminate() { }

}
