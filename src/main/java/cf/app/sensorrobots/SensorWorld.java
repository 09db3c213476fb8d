/*
 * Builds a world of one root node running RootApp and two robots, each robot node running
 * RobotApp. For each robot, four further nodes each run one app bound to a device created with
 * that robot as parent: a camera, a position device, a motion sensor and a noise sensor. Names
 * carry the loop index, giving eleven nodes in all.
 */
package cf.app.sensorrobots;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.basic.devices.SimCamera;
import cf.sim.basic.devices.SimMotionSensor;
import cf.sim.basic.devices.SimNoiseSensor;
import cf.sim.basic.devices.SimPosition;

public class SensorWorld extends SimWorld {

    public SensorWorld () {
        SimNode root = new SimNode(this, "RootNode");
        new RootApp(root);
        for (int i=0; i<2; i++) {
            SimNode robot = new SimNode(this, "RobotNode" + i);
            new RobotApp(robot);
            new CameraApp(
                    new SimNode(this, "CameraNode" + i),
                    new SimCamera(this, robot, "CameraDev" + i));
            new PositionApp(
                    new SimNode(this, "PositionNode" + i),
                    new SimPosition(this, robot, "PositionDev" + i));
            new MotionSensorApp(
                    new SimNode(this, "MotionSensorNode" + i),
                    new SimMotionSensor(this, robot, "MotionSensorDev" + i));
            new NoiseSensorApp(
                    new SimNode(this, "NoiseSensorNode" + i),
                    new SimNoiseSensor(this, robot, "NoiseSensorDev" + i));
        }
    }

}
