package cf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;

/**
 * Has no behaviour of its own, and SensorWorld never creates one.
 */
class SensorApp extends CyberApp{

    /**
     * Create a SensorApp instance.
     * @param node the CyberNode where the application is deployed
     */
    public SensorApp(final CyberNode node) {
        super(node);
    }

}
// END SENSOR APP
