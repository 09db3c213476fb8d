/*
 * Simulation engine for the 2D scattering world. It creates a ScatteringWorld2D and defines an
 * invariant that holds while every ScatteringApp2D has at least one other such application closer
 * than 10.
 */
package lf.app.mason.scattering2d;

import cf.api.CyberApplication;
import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.mason.SimWorldMason;

/**
 * Simple 2D scattering simulator.
 */
class ScatteringSimulation2D extends SimEngine {

	public ScatteringSimulation2D() {;}

	double distance(ScatteringApp2D san, ScatteringApp2D sam) {
		double dx = san.posx() - sam.posx();
		double dy = san.posy() - sam.posy();
		return Math.sqrt(dx*dx + dy*dy);
	}

	public int countNeighbors(SimWorldMason world, ScatteringApp2D san) {
		int c = 0;
		for (Node m : world.allNodes()) {
			for (CyberApplication am : m.allApplications()) {
				ScatteringApp2D sam = (ScatteringApp2D)am;
				// The comparison is strict and excludes self. For example, apps at (0,0) and (6,8)
				// are exactly 10 apart and are not counted.
				if (san != sam && distance(san,sam) < 10)
					c++;
			}
		}
		return c;
	}
	
	public boolean invariantProperty(SimWorldMason world) {
		for (Node n : world.allNodes()) {
			for (CyberApplication an : n.allApplications()) {
				ScatteringApp2D san = (ScatteringApp2D)an;
				// A single isolated application makes the invariant fail.
				if (countNeighbors(world,san) == 0)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Creates the world to be simulated.
	 * @return world to be simulated
	 */
	public SimWorldMason createSimWorld() {
		return new ScatteringWorld2D();
	}
}
