/*
 * Builds one robot for a Stage-controlled run: a robot node with four child nodes, one simulated
 * device per child, and one app per node linking each device to the framework. node_idx from
 * GetNodeIndex appears in every node and device name. It also decides which robot starts
 * PositionApp's event loop and sets the starting pose.
 */
package cf.app.stage.example;

import cf.sim.SimNode;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.sim.stage.ModelInterface;
import cf.sim.stage.devices.SimCameraStage;
import cf.sim.stage.devices.SimLaserStage;
import cf.sim.stage.devices.SimPositionStage;
import cf.sim.stage.devices.SimPowerpackStage;

//Sets up a single Robot node in the CyberFramework

class MyStageRobot extends JavaStageCtrlCyberFramework {

    public void init() {
        int node_idx = GetNodeIndex();

        SimNode robot = new SimNode(this,world(),"RobotNode_"+node_idx);
        SimNode position = new SimNode(this,world(),robot,"PositionNode_"+node_idx);
        SimNode camera = new SimNode(this,world(),robot,"CameraNode_"+node_idx);
        SimNode powerpack = new SimNode(this,world(),robot,"PowerpackNode_"+node_idx);
        SimNode laser = new SimNode(this,world(),robot,"LaserNode_"+node_idx);

        // Every device receives the robot node rather than its own app node.
        SimPositionStage position_dev = new SimPositionStage(this,world(),robot,"PositionDev_"+node_idx);
        SimCameraStage camera_dev = new SimCameraStage(this,world(),robot,"CameraDev_"+node_idx);
        SimPowerpackStage powerpack_dev = new SimPowerpackStage(this,world(),robot,"PowerpackDev_"+node_idx);
        SimLaserStage laser_dev = new SimLaserStage(this,world(),robot,"LaserDev_"+node_idx);


        new RobotApp(robot);
        new PositionApp(position,node_idx,position_dev);

        new CameraApp(camera,camera_dev);
		new PowerpackApp(powerpack,powerpack_dev);
		new LaserApp(laser,laser_dev);

        setWifiNode(robot);
		// x is node_idx*3-50, so robots 0, 1 and 2 start at -50, -47 and -44, all with y 50.
		ModelInterface.SetPose(node_idx*3-50, 50, GetRobotP());
    }
}
