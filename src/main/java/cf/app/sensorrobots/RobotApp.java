/*
 * Application with no behavior beyond CyberApp, bound to the node it is given.
 */
package cf.app.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;

class RobotApp extends CyberApp {

    public RobotApp (CyberNode node) {
        super(node);
    }

}
