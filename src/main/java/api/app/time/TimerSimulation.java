/*
 * Simulation engine whose world is a new TimerWorld on every createSimWorld call.
 */
package api.app.time;

import api.SimEngine;
import api.SimWorld;

class TimerSimulation extends SimEngine
{
	public SimWorld createSimWorld ()
	{
		return new TimerWorld ();
	}
}
