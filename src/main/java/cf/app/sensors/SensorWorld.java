/*
 * Builds a simulated world of four nodes: a root node running RootApp, and three nodes whose apps
 * are bound to a simulated camera, motion sensor and noise sensor.
 */
package cf.app.sensors;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.basic.devices.SimCamera;
import cf.sim.basic.devices.SimMotionSensor;
import cf.sim.basic.devices.SimNoiseSensor;

public class SensorWorld extends SimWorld {
    public SensorWorld() {
        // The new objects are not stored here; the device-bound apps register themselves through
        // addApplication in their constructors.
        new RootApp(new SimNode(this,"RootNode"));
        new CameraApp(new SimNode(this,"CameraNode"),
                      new SimCamera(this,"CameraDev"));
        new MotionSensorApp(new SimNode(this,"MotionSensorNode"),
                      new SimMotionSensor(this,"MotionSensorDev"));

        new NoiseSensorApp(new SimNode(this,"NoiseSensorNode"),
                      new SimNoiseSensor(this,"NoiseSensorDev"));
    }
}
