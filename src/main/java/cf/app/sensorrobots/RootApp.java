/*
 * Receives knowledge at the root node and reacts only to ImageKnowledge, which it logs; all other
 * kinds are ignored.
 */
package cf.app.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

class RootApp extends CyberApp {

    public RootApp (CyberNode node) {
        super(node);
    }

    public void handleKnowledge (ApplicationKnowledge k) {
        if (k instanceof ImageKnowledge)
            handleImage((ImageKnowledge) k);
    }

    void handleImage (ImageKnowledge kimage) {
        log("handling image");
    }

}
