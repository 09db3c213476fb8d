/*
 * Builds one simulated robot for the node index Stage hands out: a robot node with position and
 * camera child nodes and devices, a reasoning app on the robot and a device app on each child. The
 * robot node carries the wifi link, and every name ends in the index, so index 0 yields
 * robotNode0.
 */
package lf.app.stage.sensorrobots;

import cf.sim.SimNode;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.sim.stage.ModelInterface;
import cf.sim.stage.devices.SimCameraStage;
import cf.sim.stage.devices.SimPositionStage;

class LogicStage extends JavaStageCtrlCyberFramework {

    public void init() {
        int node_idx = GetNodeIndex();

        SimNode robot = new SimNode(this, world(), "robotNode"+node_idx);
        SimNode position = new SimNode(this, world(), robot, "positionNode"+node_idx);
        SimNode camera = new SimNode(this, world(), robot, "cameraNode"+node_idx);
        SimPositionStage position_dev = new SimPositionStage(this, world(), robot, "positionDev"+node_idx);
        SimCameraStage camera_dev = new SimCameraStage(this, world(), robot, "cameraDev"+node_idx);

        LogicApp logicapp = new LogicApp(robot);
        PositionApp positionapp = new PositionApp(position, position_dev);
        CameraApp cameraapp = new CameraApp(camera, camera_dev);

        setWifiNode(robot);

        ModelInterface.SetPose(node_idx, node_idx, node_idx, GetRobotP());
    }
}
