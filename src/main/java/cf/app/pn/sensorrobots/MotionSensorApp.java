package cf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;

/*          Description          */
 /* The application for motion sensor. */
class MotionSensorApp extends CyberApp implements MotionSensorApplication{
    MotionSensor sensor;

    /**
     * Create a MotionSensorApp instance
     * @param node the CyberNode where the application is deployed
     * @param sensor the MotionSensor device managed by this application
     */
    public MotionSensorApp(final CyberNode node, MotionSensor sensor) {
        super(node);
        this.sensor = sensor;
        // sensor is assigned before registering, so handleMotion can use it from the first
        // callback.
        sensor.addApplication(this);
    }

    /**
     * Send motion knowledge
     */
    public void handleMotion(){
        log("handling motion");
        MotionKnowledge kmotion = new MotionKnowledge(this);
        // Only the robot name is set, so the area of the posted knowledge stays null.
        kmotion.robot = sensor.parentname();
        postKnowledge(kmotion);
    }
}
// END MotionSensorApp
