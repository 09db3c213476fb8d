/*
 * Turns each noise the sensor reports into a NoiseKnowledge naming the robot that carries the
 * sensor.
 */
package api.app.sensorrobots;

import api.CyberApp;
import api.CyberNode;
import api.NoiseSensor;
import api.NoiseSensorApplication;

class NoiseSensorApp extends CyberApp implements NoiseSensorApplication {
    NoiseSensor sensor;

    public NoiseSensorApp (CyberNode node, NoiseSensor sensor) {
        super(node);
        this.sensor = sensor;
        sensor.addApplication(this);
    }
    
    /**
     * Sets only robot; the knowledge's area is left unset here.
     */
    public void handleNoise () {
        log("handling noise");
        NoiseKnowledge knoise = new NoiseKnowledge(this);
        knoise.robot = sensor.parentname();
        postKnowledge(knoise);
    }
}
