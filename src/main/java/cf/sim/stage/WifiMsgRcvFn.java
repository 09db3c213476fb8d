/*
 * Callback for incoming wifi messages, registered per robot through WifiInterface.add_rcv_msg_fn.
 */
package cf.sim.stage;

public interface WifiMsgRcvFn {
	public abstract void func(WifiMessageBase msg); 
}
