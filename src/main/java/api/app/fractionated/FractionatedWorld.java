/*
 * Builds two robot nodes, which announce themselves, and two fraction nodes running
 * FractionatedApp, which agree on proposals for those robots.
 */
package api.app.fractionated;

import api.SimNode;
import api.SimWorld;

public class FractionatedWorld extends SimWorld {
	public FractionatedWorld() {
		new RobotApp(new SimNode(this, "robot1"));
		new RobotApp(new SimNode(this, "robot2"));
		new FractionatedApp(new SimNode(this, "fraction1"));
		new FractionatedApp(new SimNode(this, "fraction2"));
	}
}
