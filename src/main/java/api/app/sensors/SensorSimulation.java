/*
 * Simulation engine whose world is a new SensorWorld on every createSimWorld call.
 */
package api.app.sensors;

import api.SimEngine;
import api.SimWorld;

class SensorSimulation extends SimEngine
{
	public SimWorld createSimWorld ()
	{
		return new SensorWorld ();
	}
}
