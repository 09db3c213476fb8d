package cf.app.net.swarm.alt;

import cf.app.net.framework.mason.MasonNetApp;
import cf.app.net.framework.mason.MasonNetWorld;
import cf.app.net.swarm.common.SimulatedAnnealingApp;
import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.devices.SimPosition2D;

/**
 * <code>MasonNetWorld</code> with a swarm of fully linked robots,
 * each running a <code>SwarmAltLoopNet</code>.
 * 
 * @see SwarmMain
 */
public class SwarmWorld extends MasonNetWorld {
        /**
         * With 7 fully linked robots there are 7*6/2 = 21 links.
         */
        public static final int NUM_ROBOTS = 7;
        SimNode[] robot = new SimNode[NUM_ROBOTS];
        SimPosition2D[] pos= new SimPosition2D[NUM_ROBOTS];
        SimulatedAnnealingApp[] app = new SimulatedAnnealingApp[NUM_ROBOTS];
        MasonNetApp[] swarmapp = new MasonNetApp[NUM_ROBOTS];


        public SwarmWorld() {
            int i;

            for (i=0; i < NUM_ROBOTS; i++)
                {
                robot[i] = new SimNode(this, "RobotNode"+i);
                pos[i] = new SimPosition2DMason(this, robot[i], "PosDev" + i);
                // The robots start in a column at x 100, with y running 100, 110, ... 160.
                pos[i].setPos(100., 100. + i*10);
                app[i] = new SimulatedAnnealingApp(robot[i], pos[i]);
                swarmapp[i] = new SwarmAltLoopNet(robot[i], app[i]);
                }
            // Show the net of the first robot in the net window
            setBlessedNet(swarmapp[0]);

            // Connect all the nodes together.
            for (i=0; i < NUM_ROBOTS; i++)
                {
                // Because j starts at i+1, each pair is linked once. The symmetric link covers
                // both directions.
                for (int j=i+1; j < NUM_ROBOTS; j++) {
                    // Create the links, symmetrically
                    SimLink sl = addSymmetricLink(robot[i], robot[j],
                                  LinkType.Discovered, /*cost*/1.0, /*latency*/1.0,
                                  /*bandwidth*/100*1000, /*errorRate*/0.0);
                    sl.initLinkState(true);
                }
            }
        }

}
