/*
 * Spreads robots apart: each app tracks the last posted position of every other node and takes a
 * random step whenever three or more of them lie within distance 10. Positions travel as
 * PositionKnowledge; an app posts its own position at start and after each position update, and
 * handlePosition records other nodes' positions in the parallel arrays node, posx and posy,
 * indexed together up to numnodes. Distances are measured from this app's live position to the
 * stored positions of others.
 */
package api.app.scattering;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;
import api.Position;
import api.PositionApplication;

class ScatteringApp  extends CyberApp implements PositionApplication {
    int numnodes = 0;
    /**
     * Fixed capacity of 100 entries; a 101st distinct sender would run past the end of these
     * arrays.
     */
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
    public void move (double x, double y) { pos.move(x,y);  }

    
    /**
     * Linear search over the first numnodes entries of node.
     */
    public boolean known (String r) {
        for (int i = 0; i < numnodes; i++) if (node[i].equals(r)) return true;
        return false;
    }
    
    public String logRepLong () {
        return super.logRepLong() + 
                " Position: (" + posx() + "," + posy() + ")" +
                " KnownNodes: " + numnodes + 
                " Neighbors: " + countNeighbors();
    }
    
    /**
     * Euclidean distance from this app's position to the stored position of entry i; from (0,0) to
     * (3,4) it is 5.
     */
    double distance (int i) {
        double dx = posx() - posx[i];
        double dy = posy() - posy[i];
        return Math.sqrt(dx*dx + dy*dy);
    }
    
    /**
     * Counts known nodes strictly closer than 10, so one at exactly 10 is not a neighbor.
     */
    int countNeighbors () {
        int c = 0;
        for (int i = 0; i < numnodes; i++) {
            if (distance(i) < 10.0) c++;
        }
        return c;
    }
    
    /**
     * Posts the starting position before the first event so other apps can count this one right
     * away.
     */
    public void initialize () {
        super.initialize();
        log("initialization");
        postPosition();
        postEvent(0.0);
    }
    
    /**
     * Each step draws dx and dy from -1 to 1, so a move changes each coordinate by at most 1.
     */
    public void handleEvent () {
        double dx = Dist.dist.sampleUniform(-1.0,1.0);
        double dy = Dist.dist.sampleUniform(-1.0,1.0);
        int closeneighbors = countNeighbors();
        log("close neighbors: " + closeneighbors);
        // Moves only when crowded; with fewer than 3 close neighbors the app stays put.
        if (closeneighbors >= 3) {
            move(posx() + dx, posy() + dy);
        }
        // Re-runs every 10 time units until time 1000.
        if (time() < 1000.0) postEvent(10.0);
    }
    
    /**
     * Re-posts the new position so other apps update their stored copy.
     */
    public void handlePositionUpdate () {
        log("new position: (" + posx() + "," + posy() + ")");
        postPosition();
    }
    
    void postPosition () {
        log("posting position: (" + posx() + "," + posy() + ")");
        PositionKnowledge kposition = new PositionKnowledge(this);
        kposition.posx = posx();
        kposition.posy = posy();
        postKnowledge(kposition);       
    }
    
    public void handleKnowledge (ApplicationKnowledge knew) {
        if (knew instanceof PositionKnowledge) {
            handlePosition((PositionKnowledge)knew);
        }
    } 
    
    void handlePosition (PositionKnowledge knew) {
        log("handling position: (" + knew.posx + "," + knew.posy + ") from " + knew.creator());
        String n = knew.creator();
        // Skips the app's own posts, so a node never counts itself as a neighbor.
        if (!name().equals(n)) {
            // Unknown senders are appended at index numnodes; known senders have their stored
            // position overwritten.
            if (!known(n)) {
                log("position for new node");
                node[numnodes] = knew.creator();
                posx[numnodes] = knew.posx;
                posy[numnodes] = knew.posy;
                numnodes++;
            } else {
                for (int i = 0; i < numnodes; i++) {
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
