/*
 * Links a noise sensor to the framework. The constructor registers the app with its sensor, and
 * each handleNoise callback then posts one new NoiseKnowledge.
 */
package cf.app.sensors;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication {
    NoiseSensor sensor;

    NoiseSensorApp(CyberNode node,NoiseSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    public void handleNoise() {
        log("handling noise");
        // area is left unset, so receivers see null for it.
        NoiseKnowledge knoise = new NoiseKnowledge(this);
        postKnowledge(knoise);
    }
}
