/*
 * Links a motion sensor to the framework. The constructor registers the app with its sensor, and
 * each handleMotion callback then posts one new MotionKnowledge.
 */
package cf.app.sensors;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication {
    MotionSensor sensor;

    MotionSensorApp(CyberNode node,MotionSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    public void handleMotion() {
        log("handling motion");
        // area is left unset, so receivers see null for it.
        MotionKnowledge kmotion = new MotionKnowledge(this);
        postKnowledge(kmotion);
    }
}
