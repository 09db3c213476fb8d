/*
 * Connects a noise sensor device to the knowledge layer: the app registers with the sensor, and
 * each handleNoise call posts a new NoiseKnowledge created by this app.
 */
package api.app.sensors;

import api.CyberApp;
import api.CyberNode;
import api.NoiseSensor;
import api.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication 
{
	NoiseSensor sensor;

	NoiseSensorApp (CyberNode node, NoiseSensor sensor)
	{
		super(node);
		this.sensor = sensor;
		sensor.addApplication (this);
	}

	public void handleNoise ()
	{
		this.log ("handling noise");

		NoiseKnowledge knoise = new NoiseKnowledge (this);
		this.postKnowledge (knoise);
	}
}
