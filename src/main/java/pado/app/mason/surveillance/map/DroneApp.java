/*
 * Waits for the first best individual addressed to its own id and turns that permutation into the
 * target of a one-dimensional queens module with fixed positions. It then rebuilds the task and
 * restarts the kernel. When the end knowledge for its id arrives, it prints every archived
 * genotype as a control position.
 */
package pado.app.mason.surveillance.map;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;

import org.opt4j.benchmark.dronesMap.QueensModule;
import org.opt4j.core.Individual;
import org.opt4j.core.genotype.PermutationGenotype;

import pado.api.BestIndividualKnowledge;
import pado.api.PADOApp;
import pado.api.PADOAppEndKnowledge;
import pado.api.PADOParam;

/**
 * Multi-Threaded Opt4J optimizer
 * 
 */

class DroneApp extends PADOApp {

	QueensModule queen;

	int nDrones = 15;
	int nGrid = 8;
	/**
	 * Fixed starting positions, one for each of the nDrones = 15 drones, applied to the module
	 * when the first target arrives.
	 */
	String dronePos = "[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]";
	boolean started = false;

	public DroneApp(CyberNode node, int nodeIndex, int id) {
		super(node, nodeIndex, id);
	}

	public void userModuleInit(){
		queen = new QueensModule();
		queen.setDecoder(QueensModule.Dec.PERMUTATION);
		queen.setDimensions(1);
		queen.setSeed(0);
		queen.setSize(nGrid);
		queen.setQueens(nDrones);
		System.out.println("nDrones : " + queen.getQueens());
		modules.add(queen);			
		
	}

	
	public void initialize() {
		
			super.initialize();
			PADOApp.kernelEvent e = new PADOApp.kernelEvent(this, 0f);
			e.setAbsTime(PADOParam.INIT_DELAY + time());
			postEvent(e);
	}

	public void handleKnowledge(ApplicationKnowledge knew)
	{
		if (knew instanceof BestIndividualKnowledge) {
			
			BestIndividualKnowledge bik = (BestIndividualKnowledge) knew;
			// Knowledge for another id returns here, so super.handleKnowledge never sees it.
			if (bik.id() != id()) return;

			// The started flag makes only the first matching solution trigger remapping, and later
			// ones go straight on to super.handleKnowledge.
			if (!started)  {
				System.out.println(name() + " maps using " + knew.toString());
				started = true;
				
				// converting to DronePos			
				Individual ind = bik.individual();
				PermutationGenotype gtype = (PermutationGenotype) ind.getGenotype();
			
				// The queen already in modules gets the target; the task is rebuilt from modules.
				queen.setTarget(gtype.toString());
				queen.setPosition(dronePos);
			
				reconfig();
				// No absolute time is set here, unlike in initialize, which delays the event by
				// INIT_DELAY.
				PADOApp.kernelEvent e = new PADOApp.kernelEvent(this, 0f);
				postEvent(e);
			}
		}
		
		if (knew instanceof PADOAppEndKnowledge) {
			PADOAppEndKnowledge end = (PADOAppEndKnowledge) knew;
			if (end.id() != id())
				return;	
			
			for (Individual individual : archive()) {
				PermutationGenotype gtype = (PermutationGenotype) individual.getGenotype();
				System.out.println(name() + " control to position " +  gtype.toString());
			}
						
		}
			
		super.handleKnowledge(knew);

	}

	public void refresh(Individual i)
	{
	}

}
