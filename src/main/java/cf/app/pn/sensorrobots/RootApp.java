package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

class RootApp extends CyberApp{

    /**
     * Create a RootApp instance.
     * @param node the CyberNode where the application is deployed
     */
    public RootApp(final CyberNode node) {
        super(node);
    }

    /**
     * handle image knowledge.
     * @param k
     */
    public void handleKnowledge(ApplicationKnowledge k){
        // Only image knowledge is handled; any other knowledge reaching the root is dropped
        // without logging.
        if (k instanceof ImageKnowledge)
            handleImage((ImageKnowledge) k);
    }

    void handleImage(ImageKnowledge kimage){
        log("handling image");
    }
}
// END ROOT APP
