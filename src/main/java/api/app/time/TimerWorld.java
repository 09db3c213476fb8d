/*
 * Builds the timer world: two nodes, each running its own TimerApp.
 */
package api.app.time;

import api.SimNode;
import api.SimWorld;

public class TimerWorld extends SimWorld
{
	public TimerWorld ()
	{
		new TimerApp(new SimNode (this, "node1"));
		new TimerApp(new SimNode (this, "node2"));
	}
}
