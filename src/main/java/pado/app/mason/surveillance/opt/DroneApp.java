/*
 * Runs a two-dimensional queens optimization for 15 drones on a grid of size 8. When the end
 * knowledge for its id arrives, it posts every archived individual as best-individual knowledge
 * under id 8888, the id on which the mapping apps filter. One constructor serves real nodes with
 * an explicit id, and the other attaches the app to a position device in simulation.
 */
package pado.app.mason.surveillance.opt;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;

import org.opt4j.benchmark.dronesOpt.QueensModule;
import org.opt4j.core.Individual;

import pado.api.BestIndividualKnowledge;
import pado.api.PADOApp;
import pado.api.PADOAppEndKnowledge;
import pado.api.PADOParam;

/**
 * Multi-Threaded Opt4J optimizer
 * 
 */

class DroneApp extends PADOApp implements PositionApplication
{

    QueensModule queen;
    int nDrones = 15;
    int nGrid = 8;
    Position2D pos;

    public DroneApp(CyberNode node, int nodeIndex, int id)
    {
	super(node, nodeIndex, id);
    }

    /**
     * Registers with the given position device, and unlike the other constructor passes no id to
     * the superclass.
     */
    public DroneApp(CyberNode node, Position2D pos, int nodeIndex)
    {
	super(node, nodeIndex);
	this.pos = pos;
	pos.addApplication(this);
    }

    public void userModuleInit()
    {
	queen = new QueensModule();
	queen.setDecoder(QueensModule.Dec.PERMUTATION);
	queen.setDimensions(2);
	queen.setSeed(0);
	queen.setSize(nGrid);
	queen.setQueens(nDrones);
	System.out.println("nDrones : " + queen.getQueens());
	modules.add(queen);

    }

    public void initialize()
    {

	super.initialize();
	PADOApp.kernelEvent e = new PADOApp.kernelEvent(this, 0f);
	e.setAbsTime(PADOParam.INIT_DELAY + time());
	postEvent(e);
    }

    public void handleKnowledge(ApplicationKnowledge knew)
    {
	if (knew instanceof PADOAppEndKnowledge) {
	    PADOAppEndKnowledge end = (PADOAppEndKnowledge) knew;
	    // End knowledge for another id returns before super.handleKnowledge.
	    if (end.id() != id())
		return;

	    // create best individual knowledge for every individual in the archive
	    for (Individual individual : archive()) {
		BestIndividualKnowledge sol = new BestIndividualKnowledge(this, 600, individual, 8888);
		postKnowledge(sol);
		System.out.println("solution is posted " + sol.toString());
	    }

	}

	super.handleKnowledge(knew);

    }

    public void refresh(Individual i)
    {
    }

    public void handlePositionUpdate()
    {

    }

}
