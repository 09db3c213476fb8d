/*
 * Runs the simulation on a SimulatedAnnealingWorld and checks a spacing invariant over it.
 * invariantProperty visits every application on every node and asks countNeighbors how many other
 * applications lie strictly within distance 10. It returns false at the first application with
 * none, and true if every application has one or more neighbours, including when the world has no
 * nodes.
 */
package cf.app.mason.simulatedannealing;

import cf.api.CyberApplication;
import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.SimWorld;
import cf.sim.mason.SimWorldMason;

class SA extends SimEngine {
		
	double distance(SimulatedAnnealingApp san, SimulatedAnnealingApp sam ) {
		double dx = san.posx() - sam.posx();
		double dy = san.posy() - sam.posy();
		return Math.sqrt(dx * dx + dy * dy);	
	}

//number of neighbors within radius range
	public int countNeighbors (SimWorld world, SimulatedAnnealingApp san){
		SimulatedAnnealingApp sam;
		int c = 0;

		for (Node m : world.allNodes()) {
			for (CyberApplication am : m.allApplications()) {
				// Every application in the world must be a SimulatedAnnealingApp, or this cast
				// throws.
				sam = (SimulatedAnnealingApp)am;
				if(san != sam){
					// The test is strict, so apps at (100,100) and (100,110) are exactly 10 apart
					// and do not count as neighbours.
					if(distance( san,sam) < 10) { //within radius
						c++;
					}
				}
			}
		}
		return c;
	}

	public boolean invariantProperty(SimWorld world) {
		SimulatedAnnealingApp san;
		int count;
		for (Node w : world.allNodes()) {
			for(CyberApplication aw : w.allApplications() ) {
				san = (SimulatedAnnealingApp)aw;
				count = countNeighbors(world,san);
				if(count == 0) {
					return false; // a node without neighbors was found
				}
			}
		}
		return true; // all nodes have neighbors 
	}
	@Override
	public SimWorldMason createSimWorld() {
		return new SimulatedAnnealingWorld();
	}

}
