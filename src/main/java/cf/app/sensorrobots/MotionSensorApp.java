/*
 * Turns each motion callback from a sensor into MotionKnowledge naming the sensor's parent robot
 * and posts it; CameraApp consumes it to decide whether to take an image.
 */
package cf.app.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication {
    MotionSensor sensor;

    public MotionSensorApp (CyberNode node, MotionSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    public void handleMotion () {
        log("handling motion");
        MotionKnowledge kmotion = new MotionKnowledge(this);
        kmotion.robot = sensor.parentname();
        postKnowledge(kmotion);
    }
    
}
