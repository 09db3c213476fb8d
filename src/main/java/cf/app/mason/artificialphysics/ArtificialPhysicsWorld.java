/*
 * Builds ten robot nodes, each with a position device and an ArtificialPhysicsApp bounded to the
 * box 0..500, placed near (250,250) with random jitter that grows with the index, so robot 0
 * starts exactly at (250,251). Every pair of nodes gets a symmetric discovered link with zero
 * latency and error, 45 links in all, each initialised as up.
 */
package cf.app.mason.artificialphysics;

import cf.sim.SimNode;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.mason.SimPosition2DMason;
import cf.sim.mason.SimWorld2DMason;
import cf.sim.mason.devices.SimPosition2D;

public class ArtificialPhysicsWorld extends SimWorld2DMason{
  public static final int NUM_ROBOTS=10;
  SimNode robot[]= new SimNode[NUM_ROBOTS];
  SimPosition2D pos[]= new SimPosition2D[NUM_ROBOTS];
 ArtificialPhysicsApp app[]= new ArtificialPhysicsApp[NUM_ROBOTS];

  public ArtificialPhysicsWorld(){
    // Construct the world
      int i,j;
    for(i=0;i<NUM_ROBOTS;i++){
      robot[i]= new SimNode( this, "RobotNode"+i);
      pos[i]= new SimPosition2DMason( this, robot[i], "PosDev"+i );
      pos[i].setPos( 250+i*(Math.random()-0.5), 250+i*(Math.random()-0.5)+1);
      app[i]= new ArtificialPhysicsApp(robot[i],pos[i],0.0,0.0,500.0,500.0);
    }

    double cost=1.0;
    double latency=0.0, bandwidth=100000;
    double errorRate=0.0;

    SimLink l;
    for (i=0;i<NUM_ROBOTS;i++){
      for (j=i+1;j<NUM_ROBOTS;j++){
	l=addSymmetricLink(robot[i],robot[j],LinkType.Discovered,
		cost, latency, bandwidth, errorRate);
	l.initLinkState(true);
      }
    }
  }
}
