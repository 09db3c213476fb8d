/*
 * Builds ten robot nodes, each with a position device starting at (250,250) and one scattering
 * app. It then joins every pair of robots with a symmetric link whose state is set up, so position
 * knowledge can travel directly between any two robots.
 */
package cf.app.mason.scattering2d;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.SimWorld2DMason;
import cf.sim.mason.devices.SimPosition2D;

public class ScatteringWorld2D extends SimWorld2DMason {

	public static final int NUM_ROBOTS = 10;
	SimNode robot[] = new SimNode[NUM_ROBOTS];
	SimPosition2D pos[] = new SimPosition2D[NUM_ROBOTS];
	ScatteringApp2D app[] = new ScatteringApp2D[NUM_ROBOTS];

	public ScatteringWorld2D() {
		for (int i=0; i<NUM_ROBOTS; i++) {
			robot[i] = new SimNode(this, "RobotNode" + i);
			pos[i] = new SimPosition2DMason(this, robot[i], "PosDev" + i);
			pos[i].setPos(250,250);
			// The app registers itself with pos[i] in its constructor, so the device must exist
			// before the app is created.
			app[i] = new ScatteringApp2D(robot[i], pos[i]);
		}
		double cost = 1.0;
		double latency = 0.0;
		double bandwidth = 100000.0;
		double errorRate = 0.0;

		for (int i=0; i<NUM_ROBOTS; i++)
			for (int j=i+1; j<NUM_ROBOTS; j++) {
				SimLink l = addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth, errorRate);
				l.initLinkState(true);
			}

	}
}
