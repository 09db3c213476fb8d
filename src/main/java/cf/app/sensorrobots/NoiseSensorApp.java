/*
 * Turns each noise callback from a sensor into NoiseKnowledge naming the sensor's parent robot and
 * posts it; CameraApp consumes it to decide whether to take an image.
 */
package cf.app.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication {
    NoiseSensor sensor;

    public NoiseSensorApp (CyberNode node, NoiseSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    @Override
    public void handleNoise () {
        log("handling noise");
        NoiseKnowledge knoise = new NoiseKnowledge(this);
        knoise.robot = sensor.parentname();
        postKnowledge(knoise);
    }

}
