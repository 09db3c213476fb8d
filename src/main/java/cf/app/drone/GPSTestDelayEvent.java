/*
 * An event whose `stage` tells `GPSTestApp.handleEvent` which countdown step to run once its
 * activation delay passes.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

class GPSTestDelayEvent extends ApplicationEvent {
	enum STAGE {
		WARNING,
		TAKEOFF,
		FLIGHT
	}
	
	public STAGE stage;
	public GPSTestDelayEvent(CyberApplication app,double activationDelay, STAGE stage) {
		super(app,activationDelay);
		this.stage = stage;
	}
}
