/*
 * Knowledge item announcing detected noise, with an optional area field.
 */
package cf.app.sensors;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

class NoiseKnowledge extends ApplicationKnowledge {
    Area area;

    NoiseKnowledge(CyberApplication creator) {
        super(creator);
    }

}
