/*
 * Registers itself with its noise sensor device; initialization and noise callbacks are empty, so
 * it posts no knowledge.
 */
package lf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication {

	NoiseSensor sensor;

	public NoiseSensorApp(CyberNode node, NoiseSensor sensor) {
		super(node);
		this.sensor = sensor;
		sensor.addApplication(this);
	}

	public void initialize() {}
	public void handleNoise() {}
}
