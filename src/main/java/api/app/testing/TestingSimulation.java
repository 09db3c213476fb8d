/*
 * Simulation engine whose world is a new TestingWorld on every createSimWorld call.
 */
package api.app.testing;

import api.SimEngine;
import api.SimWorld;

class TestingSimulation extends SimEngine
{
	public SimWorld createSimWorld ()
	{
		return new TestingWorld ();
	}
}
