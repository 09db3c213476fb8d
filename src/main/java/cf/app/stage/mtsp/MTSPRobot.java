package cf.app.stage.mtsp;

import cf.sim.SimNode;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.sim.stage.ModelInterface;
import cf.sim.stage.devices.SimPositionStage;
import cf.sim.stage.devices.SimTextStage;

class MTSPRobot extends JavaStageCtrlCyberFramework {
	public void init() {
		int node_idx = GetNodeIndex();

		// An ANSI colour escape is put in front of the node name.
		SimNode n = new SimNode(this, world(), 
			"\u001b[3" + (node_index + 1) + "m" +
			"RobotNode_" + node_idx);
	
		SimNode opt = new SimNode(this, world(), n, 
			"OptNode_" + node_idx);

		SimPositionStage position_dev = new SimPositionStage(this, 
			world(), n, 
			"PositionDev_" + node_idx);

		SimTextStage text_dev = new SimTextStage(this, world(), n,
			"TextDev_" + node_idx);

		new RobotApp(n, node_idx, position_dev, text_dev);
		new OptimizingTSPApp(opt);

		// Other internetworking stuff
		setWifiNode(n);
	
		// Places robots 3 apart along x, at the initial positions RobotApp plans from and returns
		// to: node 0 at (0, 0), node 2 at (6, 0).
		ModelInterface.SetPose(node_idx*3, 0, GetRobotP());
	}
}
