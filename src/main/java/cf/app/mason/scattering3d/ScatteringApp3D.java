/*
 * Runs one robot's 3D scattering behaviour: it posts its own position as knowledge, records the
 * positions other nodes post, and on each event takes a small random step only when at least three
 * recorded nodes lie within 100 units. initialize posts the first position and schedules the first
 * event, and handleEvent schedules the next one each time. handleKnowledge passes position
 * knowledge to handlePosition, which fills the parallel node/posx/posy/posz tables that
 * countNeighbors reads. A new position reported through handlePositionUpdate is posted again.
 */
package cf.app.mason.scattering3d;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.util.Dist;

class ScatteringApp3D extends CyberApp implements PositionApplication {
	
	/**
	 * Counts the filled entries of the four parallel arrays below, where index i in each refers to
	 * the same node; the fixed size caps the recorded nodes at 100.
	 */
	int numnodes = 0;
	String node[] = new String[100];
	double posx[] = new double[100];
	double posy[] = new double[100];
	double posz[] = new double[100];

	Position3D pos;

	ScatteringApp3D (CyberNode node, Position3D pos) {
		super(node);
		this.pos = pos;
		// Registers this app with its position device so the device can report position updates
		// back through handlePositionUpdate.
		pos.addApplication(this);
	}

	public double posx () {return pos.posx();}
	public double posy () {return pos.posy();}
	public double posz () {return pos.posz();}
	
	public void move (double x, double y, double z) {pos.move(x, y, z);}
	
	public boolean known (String node) {
		for (int i=0; i<numnodes; i++)
			if (this.node[i].equals(node)) return true;
		return false;
	}
	
	@Override
	public String logRepLong() {
		return super.logRepLong() + " Position: (" + posx() + "," + posy() + "," + posz() + ")"
				+ " KnownNodes: " + numnodes + " Neighbors: " + countNeighbors();
	}
	
	/**
	 * Measures from the device's current position to the last recorded position of node i; for
	 * example, self at (50,50,50) and entry (52,53,56) gives 7.
	 */
	double distance (int i) {
		double dx = this.posx() - this.posx[i];
		double dy = this.posy() - this.posy[i];
		double dz = this.posz() - this.posz[i];
		return Math.sqrt(dx*dx + dy*dy + dz*dz);
	}
	
	int countNeighbors () {
		int c = 0;
		for (int i=0; i<numnodes; i++)
			if (this.distance(i) < 100) c++;
		return c;
	}
	
	/**** Application methods below *******************************************/

	@Override
	public void initialize() {
		super.initialize();
		log("initialization");
		postPosition();
		postEvent(0);
	}

	@Override
	public void handleEvent() {
		double dx, dy, dz;

		// Each axis gets an independent step between -1 and 1, so one move shifts the robot by at
		// most about 1.73 units.
		dx = Dist.dist.sampleUniform(-1.0,1.0);
		dy = Dist.dist.sampleUniform(-1.0,1.0);
		dz = Dist.dist.sampleUniform(-1.0,1.0);

		int closeneighbors = this.countNeighbors();
		log("close neighbors: " + closeneighbors);

		// With all robots starting at (50,50,50), each one that has received the others' first
		// positions counts nine neighbours and moves.
		if (closeneighbors >= 3) { // repulsive potential
			move(posx() + dx, posy() + dy, posz() + dz);
		}
		postEvent(1);
	}

	// PositionApplication methods
	
	@Override
	public void handlePositionUpdate () {
		log("new position: (" + posx() + "," + posy() + "," + posz() + ")");
		postPosition();
	}


	void postPosition() {
		log("posting position: (" + posx() + "," + posy() + "," + posz() + ")");
		PositionKnowledge kposition = new PositionKnowledge(this);
		kposition.posx = posx();
		kposition.posy = posy();
		kposition.posz = posz();
		postKnowledge(kposition);
	}	
	
	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof PositionKnowledge)	
			handlePosition((PositionKnowledge) knew);		
	}

	void handlePosition(PositionKnowledge knew) {
		log("handling position: (" + knew.posx + "," + knew.posy + "," + knew.posz + ")"
		    + " from " + knew.creator());

		String n = knew.creator();
		// Knowledge posted by this app also arrives here and is dropped so the robot never counts
		// itself.
		if (n == this.name()) return; // it's our own position
		if (!this.known(n)) { // haven't seen this node before
			log("position for new node");
			// Fills the entry at numnodes before incrementing it, so known() and the neighbour
			// count only ever see complete entries.
			node[numnodes] = knew.creator();
			posx[numnodes] = knew.posx;
			posy[numnodes] = knew.posy;
			posz[numnodes] = knew.posz;
			numnodes++;
		} else {
			for (int i=0; i<numnodes; i++)
				if (knew.creator().equals(node[i])) { // a node we've seen before
					log("position for known node");
					posx[i] = knew.posx;
					posy[i] = knew.posy;
					posz[i] = knew.posz;
				}
		}
	}	
	
}
