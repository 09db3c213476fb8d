/*
 * Knowledge item announcing detected motion, with an optional area field.
 */
package cf.app.sensors;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

class MotionKnowledge extends ApplicationKnowledge {
    Area area;

    MotionKnowledge(CyberApplication creator) {
        super(creator);
    }
}
