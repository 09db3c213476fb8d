/*
 * Plain application for a sensor node.
 */
package api.app.sensorrobots;

import api.CyberApp;
import api.CyberNode;

class SensorApp extends CyberApp {
    public SensorApp (CyberNode node) {
        super(node);
    }
}
