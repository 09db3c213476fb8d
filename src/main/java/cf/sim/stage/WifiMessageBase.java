/*
 * Message passed between robots over the simulated wifi, with sender and recipient addressing and
 * a text body.
 */
package cf.sim.stage;

public class WifiMessageBase {
	public String sender_mac;
	public String sender_ip_in;
	public String sender_netmask_in;
    public long sender_id; 
    /**
     * Robot node index of the sender, as printed by WifiRcv.
     */
    public int sender_node_index;
    public long recipient_id;
    public String intended_recipient_ip_in;
    public String recipient_ip_in;
	public String recipient_netmask_in;
    /**
     * WifiRcv uses this value to index the robot handle vector.
     */
    public int recipient_node_index;
    public String message;

	public WifiMessageBase() {};

	/**
	 * Copies fields one by one; strings are shared with the source, not duplicated.
	 */
	WifiMessageBase (WifiMessageBase toCopy) {
        this.sender_mac = toCopy.sender_mac;
        this.sender_ip_in = toCopy.sender_ip_in;
        this.sender_netmask_in = toCopy.sender_netmask_in;
        this.sender_id = toCopy.sender_id;
        this.recipient_ip_in = toCopy.recipient_ip_in;
        this.intended_recipient_ip_in = toCopy.intended_recipient_ip_in;
        this.recipient_netmask_in = toCopy.recipient_netmask_in;
        this.recipient_id = toCopy.recipient_id;
        this.message = toCopy.message;
	}

	/**
	 * Always returns a plain WifiMessageBase, even when called on a subclass, because it uses this
	 * class's copy constructor.
	 */
	public WifiMessageBase Clone() {
		return new WifiMessageBase (this);
	}

};
