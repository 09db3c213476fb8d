/*
 * Knowledge item announcing noise, tagged with a robot name so that only the matching CameraApp
 * acts on it.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

class NoiseKnowledge extends ApplicationKnowledge {
    Area area;
	String robot;

    NoiseKnowledge(CyberApplication creator) {
        super(creator);
    }

	public String logRepLong() {
        return super.logRepLong()+" Robot: "+robot;
    }
}
