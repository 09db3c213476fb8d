/*
 * Knowledge with no fields of its own; only its creator identifies the announcing robot.
 */
package api.app.fractionated;

import api.ApplicationKnowledge;
import api.CyberApplication;

class RobotKnowledge extends ApplicationKnowledge {
	public RobotKnowledge(CyberApplication creator) {super(creator);}

	public String logRepLong() {
		return(super.logRepLong());
	}
}
