/*
 * Knowledge item reporting that a robot reached the central area, with the Area built from its
 * coordinates at that moment.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

class PositionKnowledge extends ApplicationKnowledge {
    Area area;
	String robot;

    PositionKnowledge(CyberApplication creator) {
        super(creator);
    }

	public String logRepLong() {
        return super.logRepLong()+" Robot: "+robot+", "+area.logRepLong();
    }
}
