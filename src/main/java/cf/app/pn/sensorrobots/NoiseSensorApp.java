package cf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;

/*          Description          */
 /* The application for noise sensor.*/
class NoiseSensorApp extends CyberApp implements NoiseSensorApplication{
    NoiseSensor sensor;

    /**
     * Create a NoiseSensorApp instance
     * @param node the CyberNode where the application is deployed
     * @param sensor the NoiseSensor device managed by this application
     */
    public NoiseSensorApp(final CyberNode node, NoiseSensor sensor) {
        super(node);
        this.sensor = sensor;
        // sensor is assigned before registering, so handleNoise can use it from the first
        // callback.
        sensor.addApplication(this);
    }

    /**
     * Send noise knowledge
     */
    public void handleNoise(){
        log("handling noise");
        NoiseKnowledge knoise = new NoiseKnowledge(this);
        // Only the robot name is set, so the area of the posted knowledge stays null.
        knoise.robot = sensor.parentname();
        postKnowledge(knoise);
    }
}
// END NoiseSensorApp
