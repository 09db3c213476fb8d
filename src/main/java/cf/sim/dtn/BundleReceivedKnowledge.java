/*
 * Knowledge item recording that a node received the bundle with a given sequence number; unlike
 * the delivered variant, it stores only the number and not the bundle.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;

public class BundleReceivedKnowledge extends ApplicationKnowledge {
    private int seq;

    public int seq() {
        return seq;
    }

    public BundleReceivedKnowledge(SimNode creator, int seq, double creationTimee) {
        super(creator.name(), creator.time(), creationTimee);
        this.seq = seq;
    }

    /**
     * Two items match when they come from the same creator about the same seq, regardless of
     * creation time.
     */
    @Override
    public boolean related(ApplicationKnowledge k) {
        boolean found = false;
        if (k instanceof BundleReceivedKnowledge) {
            BundleReceivedKnowledge other = (BundleReceivedKnowledge) k;
            if (creator() == other.creator() && seq == other.seq()) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Checks by node name and sequence number whether this item reports that node receiving that
     * bundle.
     */
    public boolean bundleReceived(SimNode n, int seq) {
        return creator().equals(n.name()) && this.seq == seq;
    }

    public String logRepShort() {
        return "BundleReceivedStatus" + "(" + creator() + ", Bundle(" + seq + "))";
    }

    public void print() {
        SimEngine.rep.println(logRepShort());
        super.print();
    }

}
