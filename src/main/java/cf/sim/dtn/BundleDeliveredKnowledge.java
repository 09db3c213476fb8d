/*
 * Knowledge item recording that the bundle with a given sequence number was delivered, as reported
 * by the node that created the item. related lets two items about the same creator and bundle be
 * treated as one fact. bundleDelivered checks whether this item concerns a given node and
 * sequence.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;

public class BundleDeliveredKnowledge extends ApplicationKnowledge {

    private int seq;
    private Bundle bundle;

    public int seq() {
        return seq;
    }

    public Bundle bundle() {
        return bundle;
    }

    /**
     * Keeps the bundle itself as well as its seq, and takes the creator's name and current time
     * from the node.
     */
    public BundleDeliveredKnowledge(SimNode creator, Bundle bundle, double creationTimee) {
        super(creator.name(), creator.time(), creationTimee);
        this.bundle = bundle;
        this.seq = bundle.seq();
    }

    @Override
    public boolean related(ApplicationKnowledge k) {
        boolean found = false;
        if (k instanceof BundleDeliveredKnowledge) {
            BundleDeliveredKnowledge other = (BundleDeliveredKnowledge) k;
            if (creator() == other.creator() && seq == other.seq()) {
                found = true;
            }
        }
        return found;
    }

    /**
     * True only when the node's name equals this item's creator and the sequence numbers match.
     */
    public boolean bundleDelivered(SimNode n, int seq) {
        return creator().equals(n.name()) && this.seq == seq;
    }

    public String logRepShort() {
        return "BundleDeliveredStatus" + "(" + creator() + ", B(" + seq + "))";
    }

    public void print() {
        SimEngine.rep.println(logRepShort());
        super.print();
    }

}
