package cf.sim.dtn;

/**
 * The BundleState enumeration represents the various states in the lifecycle of
 * a Bundle.
 * 
 * 
 */
enum BundleState {
    /**
     * Lost is set only on copies that were in transit. Discarded is set only on bundles held at a
     * node.
     */
    Created, InTransit, Lost, Discarded, Received
}
