/*
 * Base for MASON-backed worlds: each owns a SimStateMason and registers itself as Engine.simworld
 * on construction, so the most recently built world replaces any earlier one.
 */
package cf.sim.mason;

import cf.common.Engine;
import cf.sim.SimWorld;

import sim.engine.SimState;

public abstract class SimWorldMason extends SimWorld {

	public SimState simstate = new SimStateMason(this);

	public abstract void createController();
	
	public SimWorldMason() {
		Engine.simworld = this;
	}

}
