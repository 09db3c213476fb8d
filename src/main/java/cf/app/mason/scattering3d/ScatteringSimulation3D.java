/*
 * Drives the 3D scattering run: createSimWorld supplies the ten-robot world, and invariantProperty
 * checks that every robot on a SimNode has at least one other robot closer than 10 units. Both use
 * the devices' actual positions rather than the positions the robots have recorded from knowledge.
 */
package cf.app.mason.scattering3d;

import cf.api.CyberApplication;
import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.SimWorld;
import cf.sim.SimNode;
import cf.sim.mason.SimWorldMason;

class ScatteringSimulation3D extends SimEngine {

	double distance (ScatteringApp3D san, ScatteringApp3D sam) {
		double dx = san.posx() - sam.posx();
		double dy = san.posy() - sam.posy();
		double dz = san.posz() - sam.posz();
		return Math.sqrt(dx*dx + dy*dy + dz*dz);
	}

	public int countNeighbors(SimWorld world, ScatteringApp3D san) {
		int c = 0;
		for (Node m : world.allNodes()) {
			for (CyberApplication am : m.allApplications()) {
				// Every application on every node is cast to ScatteringApp3D, so the world must
				// hold only these apps.
				ScatteringApp3D sam = (ScatteringApp3D) am;
				if (san == sam) continue;
				if (distance(san,sam) < 10)
						c++;
			}
		}		
		return c;
	}	
	
	public boolean invariantProperty(SimWorld world) {		
		for (Node n : world.allNodes()) {
			// Only SimNode instances have their own neighbour count checked, but countNeighbors
			// still visits the applications on every node.
			if (n instanceof SimNode)
				for (CyberApplication an : n.allApplications()) {
					ScatteringApp3D san = (ScatteringApp3D) an;
					if (countNeighbors(world,san) == 0)
						return false; // all robots have to have at least one neighbor
				}
		}
		return true;
	}

	@Override
	public SimWorldMason createSimWorld() {
		return new ScatteringWorld3D();
	}
	
}
