/*
 * Application with no behaviour beyond what CyberApp gives its node.
 */
package cf.app.stage.example;

import cf.api.CyberApp;
import cf.api.CyberNode;

class SensorApp extends CyberApp {

    public SensorApp(CyberNode node) {
        super(node);
    }

}
