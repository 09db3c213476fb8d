/*
 * Posts RobotKnowledge once at initialization. Fraction apps use the creator's name from that
 * knowledge as the robot id. All incoming knowledge is ignored.
 */
package api.app.fractionated;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;

class RobotApp extends CyberApp {
	public RobotApp(CyberNode node) {
		super(node);
	}

	public void initialize() {
		log("initialization");
		postRobot();
	}
	
	void postRobot() {
		log("posting robot knowledge");
		RobotKnowledge krobot = new RobotKnowledge(this);
		postKnowledge(krobot);
	}

	public void handleKnowledge(ApplicationKnowledge knew) {}
}
