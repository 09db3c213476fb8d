/*
 * Simulates one sensor that, on each timed event, draws a reading, treats a reading at or below
 * its threshold as a local detection, and posts its position and report value as
 * PositionedSensorKnowledge. Reports from other nodes fill a table of positions and latest values
 * that decides corroboration. A beacon message from within DETECT_RADIUS forces later readings to
 * zero. A corroborated detection sets confirmed, which the simulation's termination check reads.
 */
package cf.app.corroboration;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.util.Dist;

/** Simulates a sensor and broadcasts its positioned detection reports to neighbors.
 * Confirms a detection if enough neighboring sensors also report one.
 */
class CorroborationApp extends CyberApp implements PositionApplication, CorroborationDecl {
    double sensorVal; // simulated sensor reading
    double reportVal = 0; // the actual message detection from sensor
    /**
     * Reflects only the most recent beacon message.
     */
    boolean recBeacon = false;
    /**
     * Never reset, so it records whether any event was corroborated.
     */
    boolean confirmed = false;

    int numNodes = 0;
    String[] node = new String[MAX_NODES];
    double[] posx = new double[MAX_NODES];
    double[] posy = new double[MAX_NODES];
    double[] rval = new double[MAX_NODES];

    Position pos;
    double threshold;

    CorroborationApp(CyberNode node, Position pos, double threshold) {
	super(node);
	this.pos = pos;
	// Clamps to [0,1]; for example 1.5 becomes 1, making every uniform reading a detection.
	if (threshold < 0) this.threshold = 0;
	else if (threshold > 1) this.threshold = 1;
	else this.threshold = threshold;
	pos.addApplication(this);
    }

    CorroborationApp(CyberNode node, Position pos) {
	this(node, pos, 0.01);
    }

    public void initialize() {
	log("init");
	// Posts an initial report with reportVal 0 before the first event at time 0.
	postPositionedSensorKnowledge();
	postEvent(0);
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

    /** number of corroborating neighbors (positive detections within MAX_DIST) */
    int countCorroboratingNeighbor() {
	int cn = 0;
	for (int i=0; i < numNodes; i++) {
	    // Strict bound: for a sensor at (2,2), neighbours at distance 1 or √2 count, but (0,2), at
	    // exactly 2, does not.
	    if (distance(i) < MAX_DIST && rval[i] > 0) { cn++; }
	}
	return cn;
    }

    public void handleEvent() {
	// Zero is always at or below the clamped threshold, so a nearby beacon guarantees a local
	// detection.
	if (recBeacon) sensorVal = 0;
	else sensorVal = Dist.dist.sampleUniform(0.0, 1.0); 
	reportVal = 0;
	if (sensorVal <= threshold) {
	    log("local detection");
	    reportVal = 1;
	    // Corroboration is checked only after a local detection and needs 3 neighbours whose
	    // latest report was positive.
	    if (countCorroboratingNeighbor() >= MIN_CORR) { 
		log("corroborated detection!");
		confirmed = true;
	    }
	}
	postPositionedSensorKnowledge();
	if (time() < 1000) postEvent(UPDATE_PERIOD);
    }

    public void handlePositionUpdate() {
	log("DBG: Position changes shouldn't happen for this app");
    }

    void postPositionedSensorKnowledge() {
	log("posting position: (" + posx() + "," + posy() + "), report val: " + reportVal);
	PositionedSensorKnowledge kposval = new PositionedSensorKnowledge(this);
	kposval.posx = posx();
	kposval.posy = posy();
	kposval.reportVal = reportVal;
	postKnowledge(kposval);
    }

    public void handleKnowledge(ApplicationKnowledge knew) {
	if (knew instanceof PositionedSensorKnowledge) {
	    handlePositionedSensorKnowledge((PositionedSensorKnowledge) knew);
	} else if (knew instanceof BeaconKnowledge) {
	    handleBeaconKnowledge((BeaconKnowledge) knew);
	}
    }

    void handleBeaconKnowledge(BeaconKnowledge knew) {
	double dx = posx() - knew.posx;
	double dy = posy() - knew.posy;
	double distance_to_beacon = Math.sqrt(dx*dx + dy*dy);
	log("handling beacon position: (" + knew.posx + "," + knew.posy +")  from " + knew.creator());
	if (Math.sqrt(dx*dx+dy*dy) <= DETECT_RADIUS) {
	    recBeacon = true;
	    log("received beacon knowledge for (" + knew.posx + "," 
		+ knew.posy + ") from " + knew.creator());
	} else {
	    recBeacon = false;
	}
    }

    void handlePositionedSensorKnowledge(PositionedSensorKnowledge knew) {
	log("handling position: (" + knew.posx + "," + knew.posy + 
	    "); report val: " + knew.reportVal + " from " + knew.creator());
	String n = knew.creator();
	if (n != name()) {
	    if (!known(n)) {
		log("position for new node");
		node[numNodes] = knew.creator();
		posx[numNodes] = knew.posx;
		posy[numNodes] = knew.posy;
		// Overwrites any earlier value, so corroboration sees only each sensor's newest report.
		rval[numNodes] = knew.reportVal;
		numNodes++;
	    } else {
		for (int i=0; i < numNodes; i++) {
		    if (knew.creator().equals(node[i])) {
			log("position for known node");
			posx[i] = knew.posx;
			posy[i] = knew.posy;
			rval[i] = knew.reportVal;
		    }
		}
	    }
	}
    }


}
