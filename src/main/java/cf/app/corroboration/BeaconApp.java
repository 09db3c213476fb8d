/*
 * Runs a beacon that announces its own position as BeaconKnowledge and keeps a table of sensor
 * positions built from incoming PositionedSensorKnowledge. Timed events start after the
 * constructor's delay. Each one reposts the position (or, in mobile mode, moves) and sets the
 * detectable flag read by the simulation's termination check once any tabled sensor lies within
 * DETECT_RADIUS.
 */
package cf.app.corroboration;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.util.Dist;

class BeaconApp extends CyberApp implements PositionApplication, CorroborationDecl {
    double delay = 0;

    /**
     * Initialised from MOBILE_BEACON, but the constructor always sets it false, so handleEvent
     * takes the reposting branch.
     */
    boolean mobileMode = MOBILE_BEACON;
    boolean firstTime = true;
    /**
     * Never cleared once set.
     */
    boolean detectable = false;
    int numNodes = 0;
    /**
     * Parallel arrays: slot i holds one sender's name and last position; only the first numNodes
     * slots are filled, and at most MAX_NODES distinct senders fit.
     */
    String[] node = new String[MAX_NODES];
    double[] posx = new double[MAX_NODES];
    double[] posy = new double[MAX_NODES];
    Position pos;

    BeaconApp(CyberNode node, Position pos, double delay) {
	super(node);
	this.pos = pos;
	pos.addApplication(this);
	this.delay = delay;
	mobileMode = false;
    }

    public void initialize() {
	log("init");
	// The world passes 20, so the first announcement happens at time 20.
	postEvent(delay);
    }

    public double posx() { return pos.posx(); }
    public double posy() { return pos.posy(); }

    /** is there an entry for r? */
    public boolean known(String r) {
	for (int i=0; i < numNodes; i++) {
	    if (node[i].equals(r)) return true;
	}
	return false;
    }

    // Euclidean distance
    double distance(int i) {
	double dx = posx() - posx[i];
	double dy = posy() - posy[i];
	return Math.sqrt(dx*dx + dy*dy);
    }

    /** number of nodes within detection radius */
    int countSensorNeighbor() {
	int cn = 0;
	for (int i=0; i < numNodes; i++) {
	    // Inclusive bound: with the beacon at (2,2), a sensor at (1,2) is exactly 1 away and
	    // counts.
	    if (distance(i) <= DETECT_RADIUS) cn++;
	}
	return cn;
    }

    public void handleEvent() {
	// In mobile mode the position is posted only on the first event; later events shift each axis
	// by up to 1.
	if (firstTime && mobileMode) {
	    postBeaconKnowledge();
	}
	firstTime = false;

	if (mobileMode) {
	    double dx = Dist.dist.sampleUniform(-1, 1);
	    double dy = Dist.dist.sampleUniform(-1, 1);
	    pos.move(pos.posx() + dx, pos.posy() + dy);
	} else {
	    postBeaconKnowledge();
	}

	if (countSensorNeighbor() >= 1) {
	    detectable = true;
	}

	// Events stop by themselves once the clock reaches 1000.
	if (time() < 1000) postEvent(BEACON_UPDATE_PERIOD);
    }

    public void handlePositionUpdate() {
	log("new beacon position: (" + pos.posx() + "," + pos.posy() + ")");
	postBeaconKnowledge();
    }

    void postBeaconKnowledge() {
	log("posting position: (" + pos.posx() + "," + pos.posy() + ")");
	BeaconKnowledge kbeacon = new BeaconKnowledge(this);
	kbeacon.posx = pos.posx();
	kbeacon.posy = pos.posy();
	postKnowledge(kbeacon);
    }

    public void handleKnowledge(ApplicationKnowledge knew) {
	if (knew instanceof PositionedSensorKnowledge) {
	    handlePositionedSensorKnowledge((PositionedSensorKnowledge) knew);
	}
    }

    void handlePositionedSensorKnowledge(PositionedSensorKnowledge knew) {
	log("handling position: (" + knew.posx + "," + knew.posy + 
	    "); report val: " + knew.reportVal + " from " + knew.creator());
	String n = knew.creator();
	if (n != name()) {
	    // Appends an unseen sender at index numNodes or overwrites a known sender's position; the
	    // report value is not stored.
	    if (!known(n)) {
		log("position for new node");
		node[numNodes] = knew.creator();
		posx[numNodes] = knew.posx;
		posy[numNodes] = knew.posy;
		numNodes++;
	    } else {
		for (int i=0; i < numNodes; i++) {
		    if (knew.creator().equals(node[i])) {
			log("position for known node");
			posx[i] = knew.posx;
			posy[i] = knew.posy;
		    }
		}
	    }
	}
    }


}
