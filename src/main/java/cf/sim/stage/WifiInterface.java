/*
 * Sends wifi messages, registers receivers and reads neighbor lists for one Stage robot. Instance
 * methods pass the handle captured from the controller to static native calls.
 * JavaStageCtrlCyberFramework calls the static _add_rcv_msg_fn and _GetLinkInfo directly, with
 * handles it already holds.
 */
package cf.sim.stage;

import cf.util.Log;

public class WifiInterface{
	int robot_p;

	/**
	 * Without a controller there is no robot handle, so this constructor ends the process.
	 */
	WifiInterface(){
		Log.stdout.println("Model pointer should be set up");
		System.exit(1);
		};

	WifiInterface(JavaStageCtrl x){
		robot_p = x.GetRobotP();
    }

	public WifiConfig GetConfig(){
		return _GetConfig(robot_p);
    }

    public static native WifiConfig _GetConfig(int robot_p);

    public static native void _SendBroadcastMessage(WifiMessageBase to_send,int rp);
    public static native void _SendUnicastMessage(WifiMessageBase to_send,int rp);
    public static native void _add_rcv_msg_fn (WifiMsgRcvFn fn,int rp);
    /**
     * The result may be null, which update_link treats as having no neighbors at all.
     */
    public static native WifiNeighbor[] _GetLinkInfo(int rp);

    
    public void SendBroadcastMessage (WifiMessageBase to_send) {
        _SendBroadcastMessage(to_send,robot_p);
    }

    
    public void add_rcv_msg_fn (WifiMsgRcvFn fn) {
       _add_rcv_msg_fn(fn,robot_p);
    }

    public void SendUnicastMessage (WifiMessageBase to_send) {
        _SendUnicastMessage(to_send,robot_p);
    }

    public WifiNeighbor[] GetLinkInfo(){
        return _GetLinkInfo(robot_p);
    }


};
