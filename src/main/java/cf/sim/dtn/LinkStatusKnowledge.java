/*
 * Knowledge item capturing one link's sensed state when the item is made. It holds the up and down
 * flags, the times of the last sensed up and down events, counts of long and short down events,
 * and relative up event counts. Values are copied from the link once, so the item stays a fixed
 * report. related treats items about the same link object as one fact, and status turns the two
 * flags into a label.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.util.Log;

public class LinkStatusKnowledge extends ApplicationKnowledge {

    private SimLink link;

    private boolean sensedUp;
    private boolean sensedDown;
    private double lastUpEvent;
    private double lastDownEvent;
    private int lastLongDownEventCount;
    private int lastShortDownEventCount;
    private int lastRelativeUpEventCount;
    private int minRelativeUpEventCount;
    private int maxRelativeUpEventCount;

    public SimLink link() {
        return link;
    }

    /**
     * Reads all values from the link in one pass and keeps the link itself for related and link().
     */
    public LinkStatusKnowledge(SimNode creator, SimLink link) {
        super(creator.name(), creator.time(), Double.POSITIVE_INFINITY);
        this.link = link;
        this.sensedUp = link.sensedUp();
        this.sensedDown = link.sensedDown();
        this.lastUpEvent = link.lastSensedUpEvent();
        this.lastDownEvent = link.lastSensedDownEvent();
        this.lastLongDownEventCount = link.lastSensedLongDownEventCount();
        this.lastShortDownEventCount = link.lastSensedShortDownEventCount();
        this.lastRelativeUpEventCount = link.lastSensedRelativeUpEventCount();
        this.minRelativeUpEventCount = link.minSensedRelativeUpEventCount();
        this.maxRelativeUpEventCount = link.maxSensedRelativeUpEventCount();
    }

    @Override
    public boolean related(ApplicationKnowledge k) {
        boolean found = false;
        if (k instanceof LinkStatusKnowledge) {
            LinkStatusKnowledge other = (LinkStatusKnowledge) k;
            // Only the link object matters here, so a newer status of the same link relates to an
            // older one.
            if (link == other.link) {

                found = true;

            }
        }
        return found;
    }

    /**
     * The up flag is checked first, so if both flags were set the label is SensedUp; with neither
     * set the label is ???.
     */
    public String status() {
        return sensedUp ? "SensedUp" : sensedDown ? "SensedDown" : "???";
    }

    /**
     * Event times are formatted with Log.tf and counts are printed as plain integers, inside a
     * begin/end block after the inherited details.
     */
    public void print() {
        SimEngine.rep.println(logRepLong());
        super.print();
        SimEngine.rep.begin();
        SimEngine.rep.println("SensedUp: " + sensedUp);
        SimEngine.rep.println("SensedDown: " + sensedDown);
        SimEngine.rep.println("LastUpEvent: " + Log.tf.format(lastUpEvent));
        SimEngine.rep.println("LastDownEvent: " + Log.tf.format(lastDownEvent));
        SimEngine.rep.println("LastLongDownEventCount: " + lastLongDownEventCount);
        SimEngine.rep.println("LastShortDownEventCount: " + lastShortDownEventCount);
        SimEngine.rep.println("LastRelativeUpEventCount: " + lastRelativeUpEventCount);
        SimEngine.rep.println("MinRelativeUpEventCount: " + minRelativeUpEventCount);
        SimEngine.rep.println("MaxRelativeUpEventCount: " + maxRelativeUpEventCount);
        SimEngine.rep.end();
    }
}
