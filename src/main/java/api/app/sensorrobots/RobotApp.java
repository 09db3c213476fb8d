/*
 * Plain application for a robot node.
 */
package api.app.sensorrobots;

import api.CyberApp;
import api.CyberNode;

class RobotApp extends CyberApp {
    public RobotApp (CyberNode node) {
        super(node);
    }
}
