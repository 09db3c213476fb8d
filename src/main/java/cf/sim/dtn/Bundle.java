/*
 * Message unit of the delay-tolerant network simulation, carrying a payload from a source node to
 * a destination address. It tracks lifecycle state, hop count, transmission count and timing.
 * newTransmission hands out an in-transit copy while the original stays at the sender. A copy that
 * arrives moves to Received through handleReception; one that fails moves to Lost. All copies
 * share one sequence number, and when the global parameters ask for it, each bundle and copy is
 * also recorded in the world's bundle list for reporting.
 */
package cf.sim.dtn;

import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.util.Log;

public class Bundle extends TransmissionPayload {  
    /**
     * Counter shared by all bundles. The public constructor takes the next value while copies
     * reuse the original's, so seq identifies a bundle together with all its copies.
     */
    static private int freshSeq = 0;   
    private int seq;
    private SimNode src;
    private Address dest;
    private Payload payload;
    private double timeCreated; 
    public double timeDelivered; 
    /**
     * Absolute simulation time of expiry: creation time plus the expiration passed in. For
     * example, created at 10 with expiration 5 gives 15.
     */
    private double timeToExpire; 
    private int hops;
    private int transmissions; 
    private double lastTimeTransmitted;    
    public double earliestTransmissionTime = 0.0;
    public BundleState status;
    private SimWorld world; 
    /**
     * Starts from the global BundleResources parameter and drops by one on each reception, so it
     * counts down across hops.
     */
    public double resources;


    @Override
    public boolean isKnowledge() {
        return payload instanceof KnowledgePayload;
    }

    @Override
    public boolean isData() {
        return payload instanceof DataPayload;
    }

    @Override
    public boolean isBackground() {
        // A knowledge payload is neither background nor app, while a data payload is exactly one
        // of the two.
        return payload instanceof DataPayload ? ((DataPayload) payload).background() : false;
    }

    @Override
    public boolean isApp() {
        return payload instanceof DataPayload ? !((DataPayload) payload).background() : false;
    }

    private Bundle() { }

    public Bundle(SimWorld world, Address dest, SimNode src, Payload payload, double expiration) {
        this.world = world;
        this.seq = freshSeq++;
        this.dest = dest;
        this.src = src;
        this.timeCreated = SimEngine.time();
        this.timeToExpire = timeCreated + expiration;
        this.payload = payload;
        this.status = BundleState.Created;
        resources = cf.common.Param.BundleResources;
        // The bundle is recorded when KeepBundles is set and either all bundles are kept or this
        // one carries data.
        if (cf.common.Param.KeepBundles && (!cf.common.Param.KeepDataBundlesOnly || isData()))
            world.allBundles().add(this);
    }

    public double timeCreated() {
        return timeCreated;
    }

    public double timeDelivered() {
        return timeDelivered;
    }

    public int seq() {
        return seq;
    }

    public SimNode src() {
        return src;
    }

    public Address dest() {
        return dest;
    }

    public Payload payload() {
        return payload;
    }

    public double realSize() {
        return payload.realSize();
    }

    public boolean created() {
        return status == BundleState.Created;
    }

    public boolean received() {
        return status == BundleState.Received;
    }

    public boolean discarded() {
        return status == BundleState.Discarded || status == BundleState.Lost;
    }

    public double timeToExpire() {
        return timeToExpire;
    }

    /**
     * The test is inclusive, so a bundle due at 15 is already expired at time 15.
     */
    public boolean expired() {
        return SimEngine.time() >= timeToExpire;
    }

    public int hops() {
        return hops;
    }

    public int transmissions() {
        return transmissions;
    }

    public double lastTimeTransmitted() {
        // Meaningful only after at least one newTransmission; the check runs only when assertions
        // are enabled.
        assert transmissions > 0;
        return lastTimeTransmitted;
    }
    
    /**
     * Shallow copy that shares payload, source and destination with the original. In the copy,
     * transmissions, lastTimeTransmitted, timeDelivered and earliestTransmissionTime start at
     * their defaults.
     */
    public Bundle copy() {
        Bundle copied = new Bundle();
        copied.world = this.world;
        copied.seq = this.seq;
        copied.src = this.src;
        copied.dest = this.dest;
        copied.hops = this.hops;
        copied.resources=this.resources;
        copied.timeCreated = this.timeCreated;
        copied.timeToExpire = this.timeToExpire;
        copied.payload = this.payload;
        copied.status = this.status;
        if (cf.common.Param.KeepBundles && (!cf.common.Param.KeepDataBundlesOnly || copied.isData()))
            world.allBundles().add(copied);
        return copied;
    }

    public String logRepShort() {
        return "Bundle" + "(" + seq + ")";
    }

    public String logRepLong() {
        return logRepShort() + " : " + src.logRepShort() + " -> " + dest.logRepShort();
    }

    /**
     * Allowed only from Created or Received; Discarded and Lost both count as discarded().
     */
    public void handleDiscard() {
        assert status == BundleState.Created || status == BundleState.Received;
        status = BundleState.Discarded;
    }

    public void handleLoss() {
        assert status == BundleState.InTransit;
        status = BundleState.Lost;
    }

    public boolean lost() {
        return status == BundleState.Lost;
    }

    /**
     * Both branches mark the bundle Lost, so the in-transit precondition of handleLoss applies
     * whatever the cut-off size.
     */
    public void handleCutOff(double cutOffSize) {
        if (cutOffSize < cf.common.Param.BundleHeaderSize)
            handleLoss();
        else
            handleLoss();
    }

    public void handleError() {
        handleLoss();
    }    
    
    /**
     * Counts the attempt and stamps its time on this bundle, then returns a copy set to InTransit.
     * The copy, not the original, is the one that travels.
     */
    public Bundle newTransmission() {
        this.transmissions++;
        this.lastTimeTransmitted = SimEngine.time();
        Bundle copy = this.copy();
        copy.status = BundleState.InTransit;
        return copy;
    }

    /**
     * Moves an in-transit copy to Received, counts one more hop and uses up one unit of resources.
     */
    public void handleReception(SimLink link) {
        assert this.status == BundleState.InTransit;
        this.status = BundleState.Received;
        hops++;
        resources--;
    }

    public void print() {
        SimEngine.rep.println(logRepLong());
        SimEngine.rep.begin();
        SimEngine.rep.println("BundlePayload: " + payload.toString());
        // Transit time is added only when timeDelivered is non-zero, that is once a delivery time
        // has been stamped.
        SimEngine.rep
                .println(" RealSize: " + realSize() + " Status: " + status.toString() + " Hops: " + hops + " TimeCreated: "
                        + Log.tf.format(timeCreated) + " TimeToExpire: " + Log.tf.format(timeToExpire) + " Transmissions: " + transmissions
                        + " LastTimeTransmitted: " + Log.tf.format(lastTimeTransmitted) + " TimeDelivered: " + Log.tf.format(timeDelivered)
                        + (timeDelivered == 0.0 ? "" : " TransitTime: " + Log.tf.format(timeDelivered - timeCreated)));
        SimEngine.rep.end();
    }

    public static void printAll(SimWorld world) {
    	for(Bundle b:world.allBundles()){
          b.print();
    	}
    }

     
}
