/*
 * Builds a 4 by 4 grid of stationary sensors joined to their horizontal and vertical neighbours by
 * persistent symmetric links. A beacon node sits at the grid centre and is linked directly to
 * every sensor.
 */
package cf.app.corroboration;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.basic.devices.SimPosition;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

/** Constructs a grid of SimNodes w/ sensor applications */
class CorroborationWorld extends SimWorld implements CorroborationDecl {
    public CorroborationWorld() {
	int s=GRID_SIZE;
	int numSensor = s*s;
	double detectProb = SENSOR_FA_PROB;
	SimNode[] snode = new SimNode[numSensor];
	SimPosition[] spos = new SimPosition[numSensor];
	System.err.println("CorroborationWorld: numSensor=" + numSensor);

	for (int i=0; i < s; i++) {
	    for (int j=0; j < s; j++) {
		// Row-major index: with s=4, i=2, j=3 gives n=11, placed at (2,3).
		int n = i * s + j;
		snode[n] = new SimNode(this, "Sensor-" + i + "-" + j);
		spos[n] = new SimPosition(this, snode[n], "SensorPos-"+i+"-"+j);
		spos[n].setPos(i,j);
		new CorroborationApp(snode[n], spos[n], detectProb);
		// Linking only to the left and upper neighbours links each adjacent pair once, 24 links
		// for a 4 by 4 grid.
		if (j >= 1) {
		 int m = n-1;
		 SimLink l = addSymmetricLink(snode[n], snode[m], LinkType.Persistent);
		 handleLinkChange(true, l);
		}
		if (i >= 1) {
		    int m = (i-1) * s + j;
		    SimLink l = addSymmetricLink(snode[n], snode[m], LinkType.Persistent);
		    handleLinkChange(true, l);
		}
	    }
	}

	/* create the beacon */
	SimNode beacon = new SimNode(this, "Beacon");
	SimPosition bpos = new SimPosition(this, beacon, "BeaconPos");
	// GRID_SIZE/2 is integer division, giving (2,2), the position of sensor Sensor-2-2.
	bpos.setPos(INIT_BEACON_XPOS, INIT_BEACON_YPOS);
	new BeaconApp(beacon, bpos, INIT_BEACON_DELAY);

	for (int i=0; i < numSensor; i++) {
	    SimLink l = addSymmetricLink(snode[i], beacon, LinkType.Persistent);
	    handleLinkChange(true, l);
	}

    }
}
