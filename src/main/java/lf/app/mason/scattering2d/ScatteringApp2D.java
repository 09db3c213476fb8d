package lf.app.mason.scattering2d;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;
import cf.util.Dist;

/**
 * Scattering application that tracks the positions of other nodes
 */
class ScatteringApp2D extends CyberApp implements PositionApplication {

	// Storage of neighbor information
	int numnodes = 0;
	/**
	 * These are parallel arrays sharing one index; only the first numnodes entries are valid. They
	 * hold 100 other nodes, and one more overruns them.
	 */
	String node[] = new String[100];
	double posx[] = new double[100];	
	double posy[] = new double[100];	

	// Location of this node
	Position2D pos;

	/*
	 * The following methods delegate to the Position2D device of the enclosing CyberNode
	 */

	/**
	 * Return the current X position of the enclosing CyberNode
	 * @return X position
	 */
	public double posx() {
		return pos.posx();
	}

	/**
	 * Return the current Y position of the enclosing CyberNode
	 * @return Y position
	 */
	public double posy() {
		return pos.posy();
	}

	/**
	 * Move the enclosing CyberNode
	 * @param x Desired target X position
	 * @param y Desired target Y position
	 */
	public void move(double x, double y) {
		pos.move(x,y);
	}

	/**
	 * Check if the passed node is a known neighbor
	 * @param r Name of target node
	 * @return true for known node
	 */
	public boolean known(String r) {
		for (int i=0; i<numnodes; i++) {
			if (node[i].equals(r))
				return true;
		}
		return false;
	}

	/**
	 * Generate log entry
	 */
	public String logRepLong() {
		return super.logRepLong()
		+ " Position: (" + posx() + "," + posy() + ") KnownNodes: " + numnodes
		+ " Neighbors: " + countNeighbors();
	}

	/**
	 * Calculate the distance to another node
	 * @param i Index of the other node
	 * @return distance to the node
	 */
	double distance(int i) {
		double dx = posx() - posx[i];
		double dy = posy() - posy[i];
		return Math.sqrt((dx*dx)+(dy*dy));
	}

	/**
	 * Count the number of known nodes within range
	 * @return number of neighbors
	 */
	int countNeighbors() {
		int c = 0;
		for (int i=0; i<numnodes; i++) {
			// Neighbor range is 100 units, exclusive.
			if (distance(i) < 100) {
				c++;
			}
		}
		return c;
	}

	// Constructor
	ScatteringApp2D(CyberNode node, Position2D pos) {
		super(node);
		this.pos = pos;
		pos.addApplication(this);
	}

	// Overrides of CyberApp methods
	public void initialize() {
		super.initialize();
		log("initialization");
		postPosition();
		postEvent(0);
	}

	public void handleEvent() {

		// randomly move
		double dx = Dist.dist.sampleUniform(-1,1);
		double dy = Dist.dist.sampleUniform(-1,1);
		// move only if there are enough close neighbors
		int closeneighbors = countNeighbors();
		log("close neighbors: " + closeneighbors);
		// Needs at least three known nodes within range. Each step moves up to one unit per axis.
		if (closeneighbors >= 3) {
			move(posx()+dx,posy()+dy);
		}

		postEvent(1);
	}

	public void handlePositionUpdate() {
		log("new position: (" + posx() + "," + posy() + ")");
		postPosition();
	}

	void postPosition() {
		log("posting position: (" + posx() + "," + posy() + ")");
		PositionKnowledge kposition = new PositionKnowledge(this);
		kposition.posx = posx();
		kposition.posy = posy();
		postKnowledge(kposition);
	}

	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof PositionKnowledge) {
			handlePosition((PositionKnowledge)knew);
		}
	}

	void handlePosition(PositionKnowledge knew) {
		log("handling position: (" + knew.posx + "," + knew.posy + ") from " + knew.creator());

		String n = knew.creator();
		// Own position reports are ignored, so this node never counts itself.
		if (name().equals(n)) {
			return;
		} 
		// Unknown creators are appended; known ones have their stored position overwritten.
		if (!known(n)) {
			log("position for new node");
			// new node
			node[numnodes] = knew.creator();
			posx[numnodes] = knew.posx;
			posy[numnodes] = knew.posy;
			numnodes++;
		} else {
			for (int i=0; i<numnodes; i++) {
				if (knew.creator().equals(node[i])) {
					log("position for known node");
					posx[i] = knew.posx;
					posy[i] = knew.posy;
				}
			}
		}
	}
}
