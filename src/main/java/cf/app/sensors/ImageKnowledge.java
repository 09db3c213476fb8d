/*
 * Knowledge item that carries a camera image and the area it shows; CameraApp fills both fields
 * before posting it.
 */
package cf.app.sensors;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Image;

class ImageKnowledge extends ApplicationKnowledge {
    Area area;
    Image image;

    ImageKnowledge(CyberApplication creator) {
        super(creator);
    }

    /**
     * Returns false for every argument, whatever its type or contents.
     */
    public boolean replaces(ApplicationKnowledge k) {
        return false;
    }

    public String logRepLong() {
        return super.logRepLong()+" Image: "+image.logRepLong();
    }
}
