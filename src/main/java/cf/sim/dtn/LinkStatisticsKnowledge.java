/*
 * Knowledge item holding statistics of one link's up and down periods. The constructor seeds the
 * average duration of whichever state the link is currently sensed in with the time spent in that
 * state so far. connectivity turns the two averages into the share of time the link is up. related
 * groups items by link object.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.util.Log;

public class LinkStatisticsKnowledge extends ApplicationKnowledge {

    private SimLink link;
    private double avgDownDuration;
    private double avgUpDuration;
    private double sdUpDuration;
    private double sdDownDuration;

    public double avgDownDuration() {
        return avgDownDuration;
    }

    public double avgUpDuration() {
        return avgUpDuration;
    }

    /**
     * Share of time the link is up; for example, averages of 30 up and 10 down give 0.75. When
     * both averages are 0, the division gives NaN, which print also shows.
     */
    public double connectivity() {
        return avgUpDuration / (avgUpDuration + avgDownDuration);
    }

    public SimLink link() {
        return link;
    }

    private double sdQueueSize;
    private double avgQueueSize;

    private double sdShortDownDuration;
    private double avgShortDownDuration;
    private double sdLongDownDuration;
    private double avgLongDownDuration;

    public LinkStatisticsKnowledge(SimNode creator, SimLink link) {
        super(creator.name(), creator.time(), Double.POSITIVE_INFINITY);
        this.link = link;
        // Both fields are still 0 at this point, so each test depends only on the sensed state.
        // For example, a link sensed down since time 40 at time 55 gets an avgDownDuration of 15.
        if (avgDownDuration == 0 && link.sensedDown())
            avgDownDuration = SimEngine.time() - link.lastSensedDownEvent();
        if (avgUpDuration == 0 && link.sensedUp())
            avgUpDuration = SimEngine.time() - link.lastSensedUpEvent();
    }

    @Override
    public boolean related(ApplicationKnowledge k) {
        boolean found = false;
        if (k instanceof LinkStatisticsKnowledge) {
            LinkStatisticsKnowledge other = (LinkStatisticsKnowledge) k;
            // Items relate when they describe the same link object, whatever their figures.
            if (link == other.link) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Prints each statistic to three decimals inside a begin/end block, after the inherited
     * details; any statistic not set here prints as 0.
     */
    public void print() {
        SimEngine.rep.println(logRepLong());
        super.print();
        SimEngine.rep.begin();
        SimEngine.rep.println("AvgUpDuration: " + Log.precision(3, avgUpDuration));
        SimEngine.rep.println("SDUpDuration: " + Log.precision(3, sdUpDuration));
        SimEngine.rep.println("AvgDownDuration: " + Log.precision(3, avgDownDuration));
        SimEngine.rep.println("SDDownDuration: " + Log.precision(3, sdDownDuration));
        SimEngine.rep.println("AvgShortDownDuration: " + Log.precision(3, avgShortDownDuration));
        SimEngine.rep.println("SDShortDownDuration: " + Log.precision(3, sdShortDownDuration));
        SimEngine.rep.println("AvgLongDownDuration: " + Log.precision(3, avgLongDownDuration));
        SimEngine.rep.println("SDLongDownDuration: " + Log.precision(3, sdLongDownDuration));
        SimEngine.rep.println("Connectivity: " + Log.precision(3, connectivity()));
        SimEngine.rep.end();
    }

}
