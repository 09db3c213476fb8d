package lf.app.pn.sensorrobots;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

/**
 * Simulation engine whose world is a LogicWorld.
 */
class SensorSimulation extends SimEngine {

	//------------------------------------------------------------
	// Create world as a world of type LogicWorld
	//------------------------------------------------------------
	
	@Override
	public SimWorld createSimWorld() {

		return new LogicWorld();

	}

}
