/*
 * Knowledge that noise was sensed on a robot identified by name, plus an area that CameraApp
 * compares against its own.
 */
package cf.app.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

class NoiseKnowledge extends ApplicationKnowledge {
    String robot;
    Area area;

    NoiseKnowledge (CyberApplication creator) {
        super(creator);
    }

    public String logRepLong() {
        return super.logRepLong() + " Robot: " + robot;
    }
}
