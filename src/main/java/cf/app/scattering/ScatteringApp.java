/*
 * Each node posts its own position as PositionKnowledge at start and whenever its position device
 * reports an update, and stores positions received from other nodes in parallel arrays that share
 * a slot index. A periodic event counts stored nodes within distance 10. If at least three are
 * that close, the node moves by a random step of up to one unit on each axis, so crowded nodes
 * drift apart while sparse ones stay put.
 */
package cf.app.scattering;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.util.Dist;

class ScatteringApp extends CyberApp implements PositionApplication {
    /**
     * numnodes counts the filled slots in the node, posx and posy arrays, which share one index
     * and hold at most 100 entries.
     */
    int numnodes = 0;
    String[] node = new String[100];
    double[] posx = new double[100];
    double[] posy = new double[100];
    Position pos;

    ScatteringApp (CyberNode node, Position pos) {
        super(node);
        this.pos = pos;
        pos.addApplication(this);
    }

    public double posx () { return pos.posx(); }
    public double posy () { return pos.posy(); }
    public void move (double x, double y) { pos.move(x, y); }
    
    public boolean known (String name) {
        for (int i=0; i<numnodes; i++) {
            if (node[i].equals(name)) return true;
        }
        return false;
    }

    public String logRepLong() {
        return super.logRepLong() + " Position: (" + posx() + "," + posy()
            + ") KnownNodes: " + numnodes + " Neighbors: " + countNeighbors();
    }

    /**
     * Distance from this node's current position to the last stored position of slot i; for
     * example, own (3,4) and stored (0,0) give 5.
     */
    double distance (int i) {
        double dx = posx() - posx[i];
        double dy = posy() - posy[i];
        return Math.sqrt(dx * dx + dy * dy); 
    }
    
    int countNeighbors () {
        int c = 0;
        for (int i=0; i<numnodes; i++) {
            if (distance(i) < 10.0) c++;
        }
        return c;
    }

    public void initialize() {
        super.initialize();
        log("initialization");
        postPosition();
        postEvent(0.0);
    }

    public void handleEvent() {
        double dx = Dist.dist.sampleUniform(-1.0, 1.0);
        double dy = Dist.dist.sampleUniform(-1.0, 1.0);
        int closeneighbors = countNeighbors();
        log("close neighbors: " + closeneighbors); 
        if (closeneighbors >= 3) {
            move(posx() + dx, posy() + dy);
        } 
        
        // Reposts with 10.0 only while time() is below 1000, which ends the loop of events begun
        // by postEvent(0.0) in initialize.
        if (time() < 1000.0) postEvent(10.0);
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
    
    public void handleKnowledge (ApplicationKnowledge knew) {
        if (knew instanceof PositionKnowledge)
            handlePosition((PositionKnowledge) knew);
    }

    void handlePosition (PositionKnowledge knew) {
        log("handling position: (" + knew.posx + "," + knew.posy + ") from " + knew.creator());
        String n = knew.creator();
        if (n != name()) {
            // A new name takes the next free slot; a known name has its stored coordinates
            // overwritten in place.
            if (!known(n)) {
                log("position for new node");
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

}
