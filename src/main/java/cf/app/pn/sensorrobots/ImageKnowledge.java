package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Image;

/*          Description          */
 /* Knowledge for image info.      */
class ImageKnowledge extends ApplicationKnowledge {

    String robot; //robot where it is detected
    Area area; //area where it is detected
    Image image; // an image to be sent to the cyber root.

    ImageKnowledge(CyberApplication creator){
        super(creator);
    }

    public boolean replaces(ApplicationKnowledge k){
        return false;
    }

    public String logRepLong() {
        // image must be non-null here, while a null robot just prints as "null".
        return super.logRepLong() + " Robot: " + robot + " Image: " + image.logRepLong();
    }
}
// END IMAGE KNOWLEDGE
