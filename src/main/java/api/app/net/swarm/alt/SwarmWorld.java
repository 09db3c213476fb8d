/*
 * Builds a fixed set of robots, each with a position device starting at (100,100), an annealing
 * app tied to both, and a token-net layer steering that app.
 */
package api.app.net.swarm.alt;

import api.SimNode;
import api.SimPosition;
import api.SimWorld;

public class SwarmWorld extends SimWorld {
    /**
     * Sizes each per-robot array below.
     */
    public static final int NUM_ROBOTS = 7;
	
	SimNode robot[] = new SimNode[NUM_ROBOTS];
	SimPosition pos[] = new SimPosition[NUM_ROBOTS];

	SimulatedAnnealingApp app[] = new SimulatedAnnealingApp[NUM_ROBOTS];

	public SwarmWorld() {
		for (int i=0; i<NUM_ROBOTS; i++) {
			robot[i] = new SimNode(this, "RobotNode"+i);
			pos[i] = new SimPosition(this, robot[i], "PosDev"+i);
			pos[i].setPos(100, 100);
			app[i] = new SimulatedAnnealingApp(robot[i], pos[i]);
            new SwarmApp(robot[i], app[i]);
        }
	}
}
