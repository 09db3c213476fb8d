/*
 * Builds ten robots, RobotNode0 to RobotNode9, each with a position device PosDev0 to PosDev9 and
 * a ScatteringApp bound to both.
 */
package api.app.scattering;

import api.SimNode;
import api.SimPosition;
import api.SimWorld;

public class ScatteringWorld extends SimWorld {
    public ScatteringWorld () {
        super();
        for (int i = 0; i < 10; i++) {
            SimNode robot = new SimNode(this, "RobotNode" + i);
            SimPosition pos = new SimPosition(this, robot, "PosDev" + i);
            ScatteringApp scatteringApp = new ScatteringApp(robot, pos);
        }
    }
}
