/*
 * Reports that noise was sensed on the named robot; the area field rides along with it.
 */
package api.app.sensorrobots;

import api.ApplicationKnowledge;
import api.Area;
import api.CyberApplication;

class NoiseKnowledge extends ApplicationKnowledge {
    String robot;
    Area area;
    
    NoiseKnowledge (CyberApplication creator) {
        super(creator);
    }

    public String logRepLong () {
        return super.logRepLong() + " Robot: " + robot ;
    }
}
