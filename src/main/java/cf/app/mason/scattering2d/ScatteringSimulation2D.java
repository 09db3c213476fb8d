/*
 * Drives the 2D scattering run: createSimWorld supplies the ten-robot world, and invariantProperty
 * checks that every robot has at least one other robot closer than 10 units. Both use the devices'
 * actual positions rather than the positions the robots have recorded from knowledge.
 */
package cf.app.mason.scattering2d;

import cf.api.CyberApplication;
import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.SimWorld;
import cf.sim.mason.SimWorldMason;

class ScatteringSimulation2D extends SimEngine {

	double distance (ScatteringApp2D san, ScatteringApp2D sam) {
		double dx = san.posx() - sam.posx();
		double dy = san.posy() - sam.posy();
		return Math.sqrt(dx*dx + dy*dy);
	}

	public int countNeighbors(SimWorld world, ScatteringApp2D san) {
		int c = 0;
		for (Node m : world.allNodes()) {
			for (CyberApplication am : m.allApplications()) {
				// Every application in the world is cast to ScatteringApp2D, so the world must
				// hold only these apps.
				ScatteringApp2D sam = (ScatteringApp2D) am;
				if (san == sam) continue;
				if (distance(san,sam) < 10)
						c++;
			}
		}
		return c;
	}

	public boolean invariantProperty(SimWorld world) {
		for (Node n : world.allNodes())
			for (CyberApplication an : n.allApplications()) {
				ScatteringApp2D san = (ScatteringApp2D) an;
				// Returns false at the first robot with no other robot within 10 units; an empty
				// world returns true.
				if (countNeighbors(world,san) == 0)
					return false; // all robots have to have at least one neighbor
			}
		return true;
	}

	@Override
	public SimWorldMason createSimWorld() {
		return new ScatteringWorld2D();
	}
}
