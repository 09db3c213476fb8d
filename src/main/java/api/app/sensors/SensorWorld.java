/*
 * Builds the sensor scenario: four simulated nodes, each with one app, and each of the three
 * device apps paired with its own simulated device. The handlers form a chain: the camera app
 * reacts to sensor knowledge, and the root app logs the camera's images.
 */
package api.app.sensors;

import api.SimCamera;
import api.SimMotionSensor;
import api.SimNode;
import api.SimNoiseSensor;
import api.SimWorld;

public class SensorWorld extends SimWorld
{
	public SensorWorld ()
	{
		new RootApp (new SimNode (this, "RootNode"));
		new CameraApp (new SimNode (this, "CameraNode"), new SimCamera (this, "CameraDev"));
		new MotionSensorApp (new SimNode (this, "MotionSensorNode"), new SimMotionSensor (this, "MotionSensorDev"));
		new NoiseSensorApp (new SimNode (this, "NoiseSensorNode"), new SimNoiseSensor (this, "NoiseSensorDev"));
	}
}
