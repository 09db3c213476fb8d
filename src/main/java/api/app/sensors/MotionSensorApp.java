/*
 * Connects a motion sensor device to the knowledge layer: the app registers with the sensor, and
 * each handleMotion call posts a new MotionKnowledge created by this app.
 */
package api.app.sensors;

import api.CyberApp;
import api.CyberNode;
import api.MotionSensor;
import api.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication 
{
	MotionSensor sensor;

	MotionSensorApp (CyberNode node, MotionSensor sensor)
	{
		super(node);
		this.sensor = sensor;
		sensor.addApplication (this);
	}

	public void handleMotion ()
	{
		this.log ("handling motion");

		MotionKnowledge kmotion = new MotionKnowledge (this);
		this.postKnowledge (kmotion);
	}
}
