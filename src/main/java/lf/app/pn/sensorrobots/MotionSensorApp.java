/*
 * Attaches to its motion sensor device and, at initialization, posts one fixed motion fact for
 * place d at time 0.0. Motion callbacks do nothing.
 */
package lf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication {

	MotionSensor sensor;

	public MotionSensorApp(CyberNode node, MotionSensor sensor) {
		super(node);
		this.sensor = sensor;
		sensor.addApplication(this);
	}

	public void initialize() {
		postKnowledge(new FactKnowledge(this, "motion(0.0,d)."));
	}
	public void handleMotion() {}
}
