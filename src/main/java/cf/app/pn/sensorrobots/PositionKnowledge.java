package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

/*          Description          */
 /* Knowledge for robot positions. */
class PositionKnowledge extends ApplicationKnowledge {

    String robot; //robot where it is detected
    Area area; //area where it is detected

    PositionKnowledge(CyberApplication creator){
        super(creator);
    }

    /**
     * Always false, whatever knowledge is passed.
     */
    public boolean replaces(ApplicationKnowledge k){
        return false;
    }

    public String logRepLong() {
        // area must be non-null here; a null robot prints as "null".
        return super.logRepLong() + " Robot: " + robot + ", " + area.logRepLong();
    }
}
// END POSITION KNOWLEDGE
