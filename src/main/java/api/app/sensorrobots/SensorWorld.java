/*
 * Builds a root node running RootApp plus two robots, each with its own camera, position,
 * motion-sensor and noise-sensor nodes. Every device is created with the robot node as its parent,
 * so sensor knowledge names that robot and matches the camera on the same robot. Camera images are
 * posted as knowledge for RootApp to handle.
 */
package api.app.sensorrobots;

import api.SimCamera;
import api.SimMotionSensor;
import api.SimNode;
import api.SimNoiseSensor;
import api.SimPosition;
import api.SimWorld;

public class SensorWorld extends SimWorld {
    public SensorWorld () {
        super();
        SimNode root = new SimNode(this, "RootNode");
        RootApp rootApp = new RootApp(root);
        
        // Each pass builds one robot; suffix i keeps names unique, as with RobotNode0 and
        // RobotNode1.
        for (int i = 0; i < 2; i++) {
            SimNode robot = new SimNode(this, "RobotNode" + i);
            RobotApp robotApp = new RobotApp(robot);
            
            SimNode camera = new SimNode(this, "CameraNode" + i);
            // The device hangs off the robot node while its app runs on a separate camera node.
            SimCamera camdev = new SimCamera(this, robot, "CameraDev" + i);
            CameraApp cameraApp = new CameraApp(camera, camdev);
            
            SimNode positio = new SimNode(this, "PositionNode" + i);
            SimPosition posdev = new SimPosition(this, robot, "PositionDev" + i);
            PositionApp positionApp = new PositionApp(positio, posdev); 
            
            SimNode motionsensor = new SimNode(this, "MotionSensorNode" + i);
            SimMotionSensor motsendev = new SimMotionSensor(this, robot, "MotionSensorDev" + i);
            MotionSensorApp motionsensorApp = new MotionSensorApp(motionsensor, motsendev);
            
            SimNode noisesensor = new SimNode(this, "NoiseSensorNode" + i);
            SimNoiseSensor noisesendev = new SimNoiseSensor(this, robot, "NoiseSensorDev" + i);
            NoiseSensorApp noisesensorApp = new NoiseSensorApp(noisesensor, noisesendev);
        }
    }
}
