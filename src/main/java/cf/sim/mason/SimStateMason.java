/*
 * Holds MASON's simulation state for a world, seeded from Param.SimulationSeed, or from the clock
 * when that seed is 0.
 */
package cf.sim.mason;

import cf.common.Param;

import sim.engine.SimState;

public class SimStateMason extends SimState {
	SimWorldMason simworld;
	public SimStateMason(SimWorldMason simworld) {
		super(Param.SimulationSeed == 0 ? System.currentTimeMillis() : Param.SimulationSeed);
		this.simworld = simworld;
	}
	public void start() {	
	}
}
