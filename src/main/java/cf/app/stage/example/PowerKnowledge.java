/*
 * Knowledge item holding a robot's stored and dissipated powerpack values, as read by
 * PowerpackApp.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PowerKnowledge extends ApplicationKnowledge {
    String robot;
	double stored;
	double dissipated;

    PowerKnowledge(CyberApplication creator) {
        super(creator);
    }

	public String logRepLong() {
        return super.logRepLong()+" Robot: "+robot+" Stored: "+stored+", Dissipated: "+dissipated;
    }
}
