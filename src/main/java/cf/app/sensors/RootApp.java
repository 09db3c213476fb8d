/*
 * Receives images: handleKnowledge passes ImageKnowledge to handleImage, which only logs it, and
 * drops every other knowledge type.
 */
package cf.app.sensors;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

class RootApp extends CyberApp {
    
    RootApp(CyberNode node) {
        super(node);
    }

    public void handleKnowledge(ApplicationKnowledge knew) {
        if(knew instanceof ImageKnowledge) {
            handleImage((ImageKnowledge)knew);
        }
    }

    void handleImage(ImageKnowledge kimage) {
        log("handling image");
    }

}
