/*
 * Binds a motion sensor to the framework. Each handleMotion callback posts a MotionKnowledge
 * tagged with the sensor's parent name, with area left unset.
 */
package cf.app.stage.example;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication {
    MotionSensor sensor;

    public MotionSensorApp(CyberNode node,MotionSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    public void handleMotion() {
        log("handling motion");
        MotionKnowledge kmotion = new MotionKnowledge(this);
		kmotion.robot = sensor.parentname();
        postKnowledge(kmotion);
		System.out.println("Post motion Knowledge");
    }
}
