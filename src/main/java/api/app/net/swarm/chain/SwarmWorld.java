/*
 * Builds seven simulated robots on one world. Each gets a position device, an annealing app that
 * moves it, and a chain-loop net app that retargets that app's goal.
 */
package api.app.net.swarm.chain;

import api.SimNode;
import api.SimPosition;
import api.SimWorld;

//
// SwarmWorld
//
// Simulation of multiple swarm nodes.
//
public class SwarmWorld extends SimWorld {

  public static final int NUM_ROBOTS = 7;
 
  SimNode[] robot = new SimNode[NUM_ROBOTS];
  SimPosition[] pos = new SimPosition[NUM_ROBOTS];
  SimulatedAnnealingApp[] app = new SimulatedAnnealingApp[NUM_ROBOTS];
  
  public SwarmWorld() {
    for (int i=0;i<NUM_ROBOTS;i++) {
      robot[i] = new SimNode(this,"RobotNode"+i);
      pos[i] = new SimPosition(this,robot[i],"PosDev"+i);
      // Every robot starts on the same point, which is also the goal assigned for place I.
      pos[i].setPos(100.0,100.0);
      app[i] = new SimulatedAnnealingApp(robot[i],pos[i]);
      new SwarmApp(robot[i],app[i]);
    }
  }
}
