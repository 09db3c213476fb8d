package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

/*          Description          */
 /* Knowledge for motion detection. */
class MotionKnowledge extends ApplicationKnowledge {

    String robot; //robot where it is detected
    Area area; //area where it is detected

    MotionKnowledge(CyberApplication creator){
        super(creator);
    }

    /**
     * The area is not logged, and a null robot prints as "null".
     */
    public String logRepLong() {
        return super.logRepLong() + " Robot: " + robot;
    }
}
// END MOTION KNOWLEDGE
