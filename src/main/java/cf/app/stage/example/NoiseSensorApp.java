/*
 * Binds a noise sensor to the framework. Each handleNoise callback posts a NoiseKnowledge tagged
 * with the sensor's parent name, with area left unset.
 */
package cf.app.stage.example;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication {
    NoiseSensor sensor;

    public NoiseSensorApp(CyberNode node,NoiseSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }

    public void handleNoise() {
        log("handling noise");
        NoiseKnowledge knoise = new NoiseKnowledge(this);
		knoise.robot = sensor.parentname();
        postKnowledge(knoise);
		System.out.println("Post noise Knowledge");
    }
}
