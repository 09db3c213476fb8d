/*
 * Robot-level application that routes ImageKnowledge to handleImage, which does nothing; other
 * knowledge is ignored.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

class RobotApp extends CyberApp {
    
    public RobotApp(CyberNode node) {
        super(node);
    }

    public void handleImage(ImageKnowledge ik) {
    }

    public void handleKnowledge(ApplicationKnowledge k) {
		if(k instanceof ImageKnowledge)
			handleImage((ImageKnowledge)k);
    }


}
