/*
 * Knowledge item holding a snapshot of one link's endpoints, type, latency, bandwidth, error rate
 * and cost, taken when the item is created. Later changes to the link are not reflected until a
 * new item is made. related treats items about the same link object as the same fact.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.util.Log;

public class LinkParamKnowledge extends ApplicationKnowledge {

    private SimLink link;
    private SimNode transmitter;
    private SimNode receiver;
    private LinkType type;
    private double latency;
    private double bandwidth;
    private double errorRate;
    private double cost;

    public SimLink link() {
        return link;
    }

    public LinkParamKnowledge(SimNode creator, SimLink link) {
        // Positive infinity is passed as the third value, where the bundle knowledge classes pass
        // a creation time.
        super(creator.name(), creator.time(), Double.POSITIVE_INFINITY);
        this.link = link;
        // All parameters are copied once here, so printing later shows the link as it was at
        // creation.
        this.receiver = link.receiver();
        this.transmitter = link.transmitter();
        this.type = link.type();
        this.latency = link.latency();
        this.bandwidth = link.bandwidth();
        this.errorRate = link.errorRate();
        this.cost = link.cost();
    }

    @Override
    public boolean related(ApplicationKnowledge k) {
        boolean found = false;
        if (k instanceof LinkParamKnowledge) {
            LinkParamKnowledge other = (LinkParamKnowledge) k;           
            // Matching uses link identity alone, so a newer snapshot of a link relates to an older
            // one even if the values differ.
            if (link == other.link) {
                found = true;
            }
        }
        return found;
    }

    public void print() {
        SimEngine.rep.println(logRepLong());
        super.print();
        SimEngine.rep.begin();
        SimEngine.rep.println("Type: " + type);
        SimEngine.rep.println("Latency: " + Log.precision(3, latency));
        SimEngine.rep.println("Bandwidth: " + Log.precision(3, bandwidth));
        SimEngine.rep.println("ErrorRate: " + Log.precision(3, errorRate));
        SimEngine.rep.println("Cost: " + Log.precision(3, cost));
        SimEngine.rep.end();
    }

}
