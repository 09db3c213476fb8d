/*
 * Knowledge that carries one robot's index and x,y position, and appends those values to the base
 * class's long log text.
 */
package cf.app.stage.mtsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

// position of a robot
class PositionKnowledge extends ApplicationKnowledge{

	int index;
	double x;
	double y;
	
	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}
	
	public String logRepLong()
	{
		return super.logRepLong() + " Robot: " + index + ", x,y= " + x + "," + y;
	}

}
