/*
 * Application with no behavior beyond CyberApp, bound to the node it is given.
 */
package cf.app.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;

class SensorApp extends CyberApp {

    public SensorApp (CyberNode node) {
        super(node);
    }

}
