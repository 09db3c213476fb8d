/*
 * Collects images at the root node; only ImageKnowledge is handled.
 */
package api.app.sensorrobots;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;

class RootApp extends CyberApp {
    public RootApp (CyberNode node) {
        super(node);
    }
    
    public void handleKnowledge (ApplicationKnowledge k) {
        if (k instanceof ImageKnowledge) {
            handleImage((ImageKnowledge)k);
        }
    }
    
    /**
     * Logs the image's arrival only.
     */
    void handleImage (ImageKnowledge kimage) {
        log("handling image");
    }
}
