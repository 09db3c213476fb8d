/*
 * Builds a world of NUM_ROBOTS robots. Each robot has a control node running LogicApp and a child
 * position node with a 2D position device running PositionApp. Every device starts within one unit
 * above (250,250) on each axis. All control nodes are then linked pairwise.
 */
package lf.app.mason.scattering2d;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.SimWorld2DMason;
import cf.sim.mason.devices.SimPosition2D;

public class ScatteringWorld2D extends SimWorld2DMason {
	public static final int NUM_ROBOTS = 10;
	
	SimNode[] robot = new SimNode[NUM_ROBOTS];
  SimNode[] position = new SimNode[NUM_ROBOTS];
	SimPosition2D[] pos = new SimPosition2D[NUM_ROBOTS];

	public ScatteringWorld2D() {
		for (int i=0; i<NUM_ROBOTS; i++) {
			// --------------------------------------- Control Node --------------------------
			robot[i] = new SimNode(this, "robotNode" + i);
			
			// --------------------------------------- Position Node --------------------------
      position[i] = new SimNode(this, robot[i], "positionNode" + i);
      pos[i] = new SimPosition2DMason(this, position[i], "PosDev" + i);
  		pos[i].setPos(250 + Math.random(), 250 + Math.random());

  		// ---------------------------------------- Applications ----------------------------
  		new LogicApp(robot[i]);
  		new PositionApp(position[i], pos[i]);
		}

		double cost = 1;
		double latency = 0;
		double bandwidth = 100000;
		double errorRate = 0;

		// --------------------------------------- Links between every pair of robots ---------------------
		for(int i=0; i<NUM_ROBOTS; i++) {
			// Starting j at i+1 creates each unordered pair once, which gives 45 symmetric links
			// for 10 robots.
			for(int j=i+1; j<NUM_ROBOTS; j++) {
        SimLink l =
          addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth, errorRate);
        // Every link is initialized with state true, using cost 1, no latency, no errors and
        // bandwidth 100000.
        l.initLinkState(true);
			}
		}
	}
}
