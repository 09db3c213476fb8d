package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.devices.Area;

/*          Description          */
 /* Knowledge for noise detection. */
class NoiseKnowledge extends ApplicationKnowledge {

    String robot; //robot where it is detected
    Area area; //area where it is detected

    NoiseKnowledge(CyberApplication creator){
        super(creator);
    }

    public String logRepLong() {
        return super.logRepLong() + " Robot: " + robot;
    }
}
// END NOISE KNOWLEDGE
