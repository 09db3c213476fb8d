package pado.app.mason.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.sim.drone.Drone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.opt4j.benchmark.drones.QueensModule;
import org.opt4j.core.Individual;
import org.opt4j.core.genotype.PermutationGenotype;

import pado.api.PADOApp;
import pado.api.PADOAppEndKnowledge;
import pado.api.PADOParam;

/**
 * PADO Application Module for Drone
 * @extends: PADOApp
 */
class DroneApp extends PADOApp implements PositionApplication {

	CtrlKnowledge myctrl;
	// position
	List<Integer> dronepos = new ArrayList<Integer>();	// position at grid
	List<String> dronelist = new ArrayList<String>();	// knownlist (maintained in parallel)
	int nodeidx;				// index of this drone in the sorted drone list
	QueensModule queen;			// the number of queens is the same as the number of drones
	int numnodes = 0;			// number of known nodes (drones)
	String node[] = new String[100];	// name of the nodes
	double posx[] = new double[100];	// x coordinate of nodes (absolute value 0-100
	double posy[] = new double[100];	// y coordinate of nodes (absolute value 0-100
	double posz[] = new double[100];	// z coordinate of nodes (absolute value 0-100
	
	boolean initialized = false;	// initial node position already sent to PADOApp
	Drone drone;							// simulated drone
	int bsize;								// width of grid
	double xmax, ymax, zmax;				// absolute size of the field
	  
	/** Creator of PADOApp for drone
	 * @param node CyberNode
	 * @param drone_dev Drone device instance
	 * @param bsize number of grid on each dimension
	 * @param pos Position3D instance
	 * @param xmax max x coordinate of the field
	 * @param ymax max y coordinate of the field
	 * @param zmax max z coordinate of the field
	 */
	public DroneApp(CyberNode node, Drone drone_dev, int bsize, Position3D pos, double xmax, double ymax, double zmax) {
		super(node);
		this.drone = drone_dev;
		this.bsize = bsize;
		this.xmax = xmax;
		this.ymax = ymax;
		this.zmax = zmax;
		drone_dev.addApplication(this);
		pos.addApplication(this);
	}
	
	/* (non-Javadoc)
	 * @see cf.api.CyberApplication#userModuleInit()
	 */
	@Override
	public void userModuleInit() {
		/* OptMap modules */
		queen = new QueensModule();
		queen.setDecoder(QueensModule.Dec.PERMUTATION);
		queen.setDimensions(3);
		queen.setSeed(0);
		queen.setSize(bsize);
		queen.setQueens(numnodes);
		queen.setPosition(dronepos.toString());
		((Collection) modules).add(queen);
	}

	/* (non-Javadoc)
	 * @see pado.api.PADOApp#initialize()
	 */
	@Override
	public void initialize() {
		flyto(posx(), posy(), posz());
		postPosition();
	}

	/**
	 * Find all the drones in the network
	 */
	void find_drones() {
		dronepos.clear();
		for (int i=0; i<numnodes; i++) {
			for (int j=0; j<numnodes; j++) {
				if (dronelist.get(i).equals(node[j]))
					dronepos.add(convertCoordinate(posx[j],posy[j],posz[j]));
			}
		}
		for (int i=0; i<numnodes; i++) {
			if (dronelist.get(i).equals(name()))
				nodeidx = i;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see pado.api.PADOApp#handleEvent()
	 */
	@Override
	public void handleEvent() {
		find_drones();
		if (initialized) {
			queen.setQueens(numnodes);
			queen.setPosition(dronepos.toString());
			System.out.println(name()+" (nodeidx "+nodeidx+") reconfig "+numnodes+" drones "+dronepos+" at time "+time());

			/* Recreate PADO by adding queen to modules */
			modules.remove(queen);
			((Collection) modules).add(queen);

			reconfig_pado();
		} else {
			initialized = true;
			initialize_pado();
		}
	}
	
	/**
	 * PADO reconfig for drone.
	 */
	public void reconfig_pado() {		
		reconfig();		
	}
	
	/**
	 * PADO initialization for drone.
	 */
	public void initialize_pado() {
		super.initialize();
		
		/* start calling evolve() */
		kernelEvent e = new kernelEvent(this, 0);
		e.setAbsTime(PADOParam.INIT_DELAY + this.time());
		this.postEvent(e);
	}
	
	/* (non-Javadoc)
	 * @see pado.api.PADOApp#refresh(org.opt4j.core.Individual)
	 */
	@Override
	public void refresh(Individual i) {
	}

	/* (non-Javadoc)
	 * @see cf.api.devices.PositionApplication#handlePositionUpdate()
	 */
	@Override
	public void handlePositionUpdate() {
		log("new position: ("+posx()+","+posy()+","+posz()+")");
		postPosition();
	}
	
	/**
	 * Post my position.
	 */
	void postPosition() {
		log("posting position: ("+posx()+","+posy()+","+posz()+")");
		PositionKnowledge kposition = new PositionKnowledge(this);
		kposition.posx = posx();
		kposition.posy = posy();
		kposition.posz = posz();
		postKnowledge(kposition);
	}

	/* (non-Javadoc)
	 * @see cf.api.CyberApplication#handleKnowledge(cf.api.ApplicationKnowledge)
	 */
	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {	
		// position knowledge
		if (knew instanceof PositionKnowledge)
			handlePosition((PositionKnowledge) knew);

		// ctrl knowledge: execute ctrl if its creationTime is not older than myctrl
		if (knew instanceof CtrlKnowledge && 
				myctrl != null && 
				knew.creationTime() >= myctrl.creationTime()) {
			CtrlKnowledge ctrl = (CtrlKnowledge) knew;
			Individual individual = (Individual) ctrl.individual();
			System.out.println(name()+" handle ctrl "+((PermutationGenotype<String>) individual.getGenotype()).toString().substring(0, 100)+"... from "+ctrl.creator()+" created at "+ctrl.creationTime()+" at "+time());
			move(individual);
			myctrl = ctrl;		// save the newly arrived knowledge
		}

		// if EndEvent of the kernel, post ctrl
		if (knew instanceof PADOAppEndKnowledge) {
			PADOAppEndKnowledge end = (PADOAppEndKnowledge) knew;
			if(end.id() != this.id())
				return;
			/* take the first individual from the archive */
			Iterator<Individual> it = archive().iterator();
			if (it.hasNext()) {
				Individual individual =  it.next();
				// post knowledge that will be valid forever
				myctrl = new CtrlKnowledge(this, Double.POSITIVE_INFINITY, individual);
				postKnowledge(myctrl);
				System.out.println(name()+" post   ctrl "+((PermutationGenotype<String>)individual.getGenotype()).toString().substring(0, 100)+"... at time "+time());
			}
		}
		super.handleKnowledge(knew);
	}

	/**
	 * Handle position knowledge caused by position update.
	 * @param knew PositionKnowledge
	 */
	void handlePosition(PositionKnowledge knew) {
		log("handling position: ("+knew.posx+","+knew.posy+","+knew.posz+") from "+knew.creator());
		// is it a new node?
		String n = knew.creator();
		if (!known(n)) {
			log("position for new node");
			node[numnodes] = knew.creator();
			posx[numnodes] = knew.posx;
			posy[numnodes] = knew.posy;
			posz[numnodes] = knew.posz;
			numnodes++;
			dronelist.add(knew.creator());
			Collections.sort(dronelist);
			postEvent(0.0);
		} else {
			// already known node
			for (int i=0; i<numnodes; i++) {	
				if (knew.creator().equals(node[i])) {
					log("position for known node");
					posx[i] = knew.posx;
					posy[i] = knew.posy;
					posz[i] = knew.posz;
				}
			}
		}
	}

	/**
	 * Translate absolute coordinate values (x and y) to the serialized position of the grid.
	 * @param x absolute x position
	 * @param y absolute y position
	 * @param z absolute z position
	 * @return serialized position at the grid
	 */
	int convertCoordinate(double x, double y, double z) {
		double xt = xmax/bsize;
		double yt = ymax/bsize;
		double i = (x-(xt/2))/xt;
		double j = (y-(yt/2))/yt;
		return (int) (Math.floor(0.5+i)+(Math.floor(0.5+j)*bsize));
	}

	/**
	 * Inverse convert function of the grid position to x coordinate
	 * @param pos grid position
	 * @return x coordinate
	 */
	double convertXCoordinate(int pos) {
		int x = (int) (pos%bsize);
		double xt = xmax/bsize;
		return x*xt+(xt/2);
	}
	
	/**
	 * Inverse convert function of the grid position to y coordinate
	 * @param pos grid position
	 * @return y coordinate
	 */
	double convertYCoordinate(int pos) {
		int y = (int) (pos/bsize);
		double yt = ymax/bsize;
		return y*yt+(yt/2);
	}
	
	/**
	 * Move the drone toward the specified instance individual.
	 * @param individual individual to target position
	 */
	void move(Individual individual) {
		String target = "";
		String g = ((PermutationGenotype<String>) individual.getGenotype()).toString();
		
		StringTokenizer st = new StringTokenizer(g, "[");
		String g2 = (String) st.nextElement();
		
		StringTokenizer st2 = new StringTokenizer(g2,", ");
		int i=0;
		while (st2.hasMoreElements()) {
			target = (String) st2.nextElement();
			if (i==nodeidx)
				break;
			i++;
		}

		int where = Integer.parseInt(target);
		flyto(convertXCoordinate(where), convertYCoordinate(where), posz());
	}
	
	/**
	 * posx of this drone.
	 */
	public double posx() {
		return drone.posx();
	}

	/**
	 * posy of this drone.
	 */
	public double posy() {
		return drone.posy();
	}

	/**
	 * posz of this drone.
	 */
	public double posz() {
		return drone.posz();
	}

	/**
	 * Fly to the specified position.
	 */
	public void flyto(double x, double y, double z) {
		drone.flyto(x, y, z);
	}
	
	/**
	 * Checks if the node is already known.
	 * @param r node name
	 * @return true if known
	 */
	public boolean known(String r) {
		for (int i=0; i<numnodes; i++) {
			if (node[i].equals(r)) {
				return true;
			}
		}
		return false;
	}
}
