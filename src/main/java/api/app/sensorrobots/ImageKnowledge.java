/*
 * Carries an image taken by a camera together with the robot name and area it belongs to.
 */
package api.app.sensorrobots;

import api.ApplicationKnowledge;
import api.Area;
import api.CyberApplication;
import api.Image;

class ImageKnowledge extends ApplicationKnowledge {
    String robot;
    Area area;
    Image image;
    
    ImageKnowledge (CyberApplication creator) {
        super(creator);
    }
    
    /**
     * Returns false for every k, so no image replaces another.
     */
    public boolean replaces (ApplicationKnowledge k) {
        return false;
    }
    
    public String logRepLong () {
        return super.logRepLong() + " Robot: " + robot + " Image: " + image.logRepLong();
    }
}
