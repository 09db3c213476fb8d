package cf.app.scattering;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.basic.devices.SimPosition;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

public class ScatteringWorld extends SimWorld {

    public ScatteringWorld () {
        SimNode[] robot = new SimNode[10];
        SimPosition[] pos = new SimPosition[10];
        
        // create robotic nodes placed on a line, each with a position device
        for (int i=0; i<robot.length; i++) {
            robot[i] = new SimNode(this, "RobotNode" + i);
            pos[i] = new SimPosition(this, robot[i], "PosDev" + i);
            // Node i starts at (i, 0), so the farthest pair is 9 apart and every node starts with
            // nine neighbors.
            pos[i].setPos(i, 0.0);
            new ScatteringApp(robot[i],pos[i]);
        }

        //make fully connected corresponding to line of nodes   
        for (int i=0; i < robot.length; i++)
          for (int j=i+1; j < robot.length; j++) {
            // Ten nodes give 45 persistent links, and each one is reported as up when it is added.
            SimLink l = addSymmetricLink(robot[i], robot[j], LinkType.Persistent);
            handleLinkChange(true,l);
          }
    }

}
