package cf.sim.mason;

import cf.api.CyberApplication;
import cf.common.Engine;
import cf.common.Model;
import cf.sim.SimWorld;

import java.util.LinkedList;

import sim.engine.SimState;

public abstract class SimWorldMason extends SimWorld {

	private int freshModelIndex = 0;
	private LinkedList<Model> allModels = new LinkedList<>();
	private LinkedList<CyberApplication> allApplications = new LinkedList<>();
	/**
	 * Returns the current value and then increments it, so the first call gives 0.
	 */
	public int freshModelIndex() {
		return freshModelIndex++;
	}
	public int totModels() {
		return allModels.size();
	}

	public SimState simstate = new SimStateMason(this);

	public abstract void createController();
	
	public SimWorldMason() {
		// Registers this as the global world; a later world replaces it.
		Engine.simworld = this;
	}

}
