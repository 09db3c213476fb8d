/*
 * Turns each motion the sensor reports into a MotionKnowledge naming the robot that carries the
 * sensor.
 */
package api.app.sensorrobots;

import api.CyberApp;
import api.CyberNode;
import api.MotionSensor;
import api.MotionSensorApplication;

class MotionSensorApp extends CyberApp implements MotionSensorApplication {
    MotionSensor sensor;

    public MotionSensorApp (CyberNode node, MotionSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    /**
     * Sets only robot; the knowledge's area is left unset here.
     */
    public void handleMotion () {
        log("handling motion");
        MotionKnowledge kmotion = new MotionKnowledge(this);
        kmotion.robot = sensor.parentname();
        postKnowledge(kmotion);
    }
}
