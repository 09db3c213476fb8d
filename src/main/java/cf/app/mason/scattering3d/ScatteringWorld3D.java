/*
 * Builds ten robot nodes, each with a position device starting at (50,50,50) and one scattering
 * app. It then joins every pair of robots with a symmetric link whose state is set up, so position
 * knowledge can travel directly between any two robots.
 */
package cf.app.mason.scattering3d;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.mason.SimPosition3DMason;
import cf.sim.mason.SimWorld3DMason;
import cf.sim.mason.devices.SimPosition3D;

public class ScatteringWorld3D extends SimWorld3DMason {	

	public static final int NUM_ROBOTS = 10;
	SimNode robot[] = new SimNode[NUM_ROBOTS];
	SimPosition3D pos[] = new SimPosition3D[NUM_ROBOTS];
	ScatteringApp3D app[] = new ScatteringApp3D[NUM_ROBOTS];

	public ScatteringWorld3D() {
		for (int i=0; i<NUM_ROBOTS; i++) {
			robot[i] = new SimNode(this, "RobotNode" + i);
			pos[i] = new SimPosition3DMason(this, robot[i], "PosDev" + i);
			pos[i].setPos(50,50,50);
			// The app registers itself with pos[i] in its constructor, so the device must exist
			// before the app is created.
			app[i] = new ScatteringApp3D(robot[i], pos[i]);
		}
		double cost = 1.0;
		double latency = 0.0;
		double bandwidth = 100000.0;
		double errorRate = 0.0;
		
		for (int i=0; i<NUM_ROBOTS; i++)
			for (int j=i+1; j<NUM_ROBOTS; j++)
				addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth, errorRate).initLinkState(true);

	}	
	
}
