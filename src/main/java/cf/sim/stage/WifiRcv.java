/*
 * Receives wifi messages for the framework and completes the carried transmission on its link.
 */
package cf.sim.stage;

import cf.sim.SimEngine;

class WifiRcv implements WifiMsgRcvFn {
	
	JavaStageCtrlCyberFramework ctrl;
	
	WifiRcv(JavaStageCtrlCyberFramework c){
		this.ctrl = c;
	}
	
	WifiRcv(){
		 
	 }

	/**
	 * Messages that are not WifiMessageCF are ignored. For the others, it logs the exchange at
	 * level 3, marks the transmission as an error when the cancel flag is set, and then hands it
	 * to its link's handleTransmitted_stage, so a cancelled message still completes, but as an
	 * error.
	 */
	public void func(WifiMessageBase msg) {
        if (msg instanceof WifiMessageCF) {
            WifiMessageCF rcv_msg = (WifiMessageCF)msg;

            SimEngine.log.println(3, 
				"Robot[" + rcv_msg.recipient_node_index  + "]" 
				+ " got neighbor" + "["+rcv_msg.sender_node_index+"]"
				+"'s message" 
				+", it says :" 
                + rcv_msg.message + ", time: " + 
                SimulationInterface.TimeNow() + " us" 
                + ", bundle ID: " + rcv_msg.tm.payload().logRepLong() 
                + ", link id: " + rcv_msg.tm.link().index() + "\n");

			int i = SimulationInterface.GetRobotPVector() [ rcv_msg.recipient_node_index];

            if (rcv_msg.tm_cancled) {
                rcv_msg.tm.SetError();
            }

            rcv_msg.tm.link().handleTransmitted_stage(rcv_msg.tm);
        }
	}

}
