/*
 * Builds a world of ten robots. Each robot node gets a 2D position device and a
 * SimulatedAnnealingApp, and the robots start in a vertical line. Every pair of robots is joined
 * by a symmetric link that starts up, with fixed cost and bandwidth and zero latency and error
 * rate.
 */
package cf.app.mason.simulatedannealing;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.SimWorld2DMason;
import cf.sim.mason.devices.SimPosition2D;

public class SimulatedAnnealingWorld extends SimWorld2DMason {

	public static final int NUM_ROBOTS = 10;

	// a set of robots.
	SimNode[] robot = new SimNode[NUM_ROBOTS];

	// position devices for robots.
	SimPosition2D[] pos = new SimPosition2D[NUM_ROBOTS];
	
	// Applications for robots.
	SimulatedAnnealingApp[] app = new SimulatedAnnealingApp[NUM_ROBOTS];

	public SimulatedAnnealingWorld() {

		for (int i = 0; i < NUM_ROBOTS; i++) {
			robot[i] = new SimNode(this, "RobotNode" + i);
			pos[i] = new SimPosition2DMason(this, robot[i], "PosDev" + i);
			// Robot i starts at (100, 100 + 10i), so robots 0 to 9 span y 100 to 190 with
			// neighbours exactly 10 apart.
			pos[i].setPos(100.0, 100.0 + i * 10);
			app[i] = new SimulatedAnnealingApp(robot[i], pos[i]);
		}

		// put a link between each node
		double cost = 1.0;
		double latency = 0.0;
		double bandwidth = 100000.0;
		double errorRate = 0.0;
		for (int i = 0; i < NUM_ROBOTS; i++) {
			// Starting j at i+1 adds each unordered pair once, which gives 45 links for 10 robots.
			for (int j = i+1; j < NUM_ROBOTS; j++) {
				SimLink l = addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth,
						errorRate);
				l.initLinkState(true);
			}
		}

	}
}
