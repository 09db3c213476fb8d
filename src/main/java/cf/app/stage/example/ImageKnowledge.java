/*
 * Knowledge item holding an image, the area it shows and the name of the robot whose camera took
 * it.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Image;

class ImageKnowledge extends ApplicationKnowledge {
    Area area; 
	String robot;
    Image image;

    ImageKnowledge(CyberApplication creator) {
        super(creator);
    }

	/**
	 * Counts any item with an equal creation time as subsumed, whatever its type or contents, for
	 * example two items created at the same simulation time.
	 */
	public boolean subsumed(ApplicationKnowledge k) {
		return k.creationTime() == creationTime();
	}

    public String logRepLong() {
        return super.logRepLong()+" Robot: "+robot+" Image: "+image.logRepLong();
    }
}
