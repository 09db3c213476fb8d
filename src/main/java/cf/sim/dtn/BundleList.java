/*
 * Linked list of bundles with lookup by sequence number, printing and a total size.
 */
package cf.sim.dtn;

import java.util.Iterator;
import java.util.LinkedList;

public class BundleList extends LinkedList<Bundle> {
    /**
     * Returns the first bundle with that seq, or null. Since copies share a seq, any later copies
     * in the list are not reached.
     */
    public Bundle findSeq(int seq) {

        Iterator<Bundle> iterator = this.iterator();
        Bundle bundle;
        while (iterator.hasNext()) {
            bundle = iterator.next();
            if (bundle.seq() == seq)
                return bundle;
        }
        return null;
    }
    
    public void print() {
        for (Bundle b : this) {
            b.print();
        }
    }

    /**
     * Sums realSize over all entries, so each bundle's header is counted; an empty list gives 0.
     */
    public double realSize() {
        double result = 0;
        for (Bundle b : this) {
            result += b.realSize();
        }
        return result;
    }
}
