package cf.sim.dtn;

/**
 * The LinkType enumeration defines the various types of link available in a
 * Delay Tolerant Network.
 * 
 * 
 */
public enum LinkType {

    /**
     * Constant order fixes ordinal values, so reordering changes ordinal() and compareTo results.
     */
    Persistent, // persistent link
    OnDemand, // on demand link
    Discovered, // discovered link
    Scheduled, // scheduled link
    Predicted, // predicted link
    Wireless, // wireless link
    ParentChild, // link from parent to child or vice versa

}
