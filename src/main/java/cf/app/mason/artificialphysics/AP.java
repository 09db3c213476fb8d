/*
 * Runs the artificial physics simulation on an ArtificialPhysicsWorld and defines a check over
 * that world. invariantProperty returns false as soon as any application has no other application
 * within 10.0 units, using countNeighbors and straight-line distance. Every application on every
 * node is cast to ArtificialPhysicsApp, so the world must hold only that kind of application.
 */
package cf.app.mason.artificialphysics;

import cf.api.CyberApplication;
import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.SimWorld;
import cf.sim.mason.SimWorldMason;

class AP extends SimEngine{

    double distance(ArtificialPhysicsApp a, ArtificialPhysicsApp b){
	double dx= a.posx()-b.posx();
	double dy= a.posy()-b.posy();
	return Math.sqrt(dx*dx + dy*dy);
    }

    public int countNeighbors( SimWorld world, ArtificialPhysicsApp a){
	double neighbor_fudge=10.0;
	int count = 0;
	for (Node n: world.allNodes()){
	    for (CyberApplication c: n.allApplications()){
		ArtificialPhysicsApp b= (ArtificialPhysicsApp)c;
		if (a != b){
		    if (distance(a,b)<neighbor_fudge){
			count++;
		    }
		}
	    }
	}
	return(count);
    }

    public boolean invariantProperty( SimWorld world){
        for (Node n: world.allNodes()){
            for (CyberApplication c: n.allApplications()){
		ArtificialPhysicsApp a= (ArtificialPhysicsApp)c;
		int neighbors= countNeighbors( world, a);
		if (neighbors == 0){
		    return(false);
		}
	    }
	}
	return(true);
    }
    
    @Override
    public SimWorldMason createSimWorld(){
	return new ArtificialPhysicsWorld();
    }
}
