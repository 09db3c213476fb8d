package cf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;

/**
 * Has no behaviour of its own; it only puts an application on each robot node.
 */
class RobotApp extends CyberApp{

    /**
     * Create a RobotApp instance.
     * @param node the CyberNode where the application is deployed
     */
    public RobotApp(final CyberNode node) {
        super(node);
    }

}
// END ROBOT APP
