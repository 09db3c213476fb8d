/*
 * Knowledge carrying an image that a camera took of an area on a named robot; CameraApp posts it
 * and RootApp handles it.
 */
package cf.app.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Image;

class ImageKnowledge extends ApplicationKnowledge {
    String robot;
    Area area;
    Image image;

    ImageKnowledge (CyberApplication creator) {
        super(creator);
    }

    public boolean replaces (ApplicationKnowledge k) {
        return false;
    }

    /**
     * image must be set before logging, since its own logRepLong is called on it.
     */
    public String logRepLong() {
        return super.logRepLong()
            + " Robot: " + robot
            + " Image: " + image.logRepLong();
    }
}
