/*
 * Builds NUM_ROBOTS simulated robots, each with a position device at (250, 250) and a DroneApp,
 * then joins every pair with a symmetric link that starts up.
 */
package pado.app.mason.surveillance.opt;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.SimWorld2DMason;
import cf.sim.mason.devices.SimPosition2D;

/**
 * DroneSimWorld - creates robot nodes in Sim mode
 * 
 */

class DroneSimWorld extends SimWorld2DMason {

    /**
     * The robot count is fixed here and does not follow PADOParam.NUM_THREADS.
     */
    public static final int NUM_ROBOTS = 4;

    SimNode robot[] = new SimNode[NUM_ROBOTS];
    SimPosition2D pos[] = new SimPosition2D[NUM_ROBOTS];
    DroneApp app[] = new DroneApp[NUM_ROBOTS];

    public DroneSimWorld()
    {

	int i;
	for (i = 0; i < NUM_ROBOTS; i++) {
	    robot[i] = new SimNode(this, "RobotNode" + i);
	    pos[i] = new SimPosition2DMason(this, robot[i], "PosDev" + i);
	    pos[i].setPos(250, 250);
	    app[i] = new DroneApp(robot[i], pos[i], i);
	}

	double cost = 1, latency = 0, bandwidth = 100000, errorRate = 0;

	for (i = 0; i < NUM_ROBOTS; i++) {
	    // Starting j at i + 1 adds each unordered pair once, so 4 robots give 6 links.
	    for (int j = i + 1; j < NUM_ROBOTS; j++) {
		SimLink l = addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth, errorRate);
		l.initLinkState(true);
	    }
	}

    }

}
