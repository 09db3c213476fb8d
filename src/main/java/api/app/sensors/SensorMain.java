/*
 * Entry point that builds the sensor simulation and runs it.
 */
package api.app.sensors;

import java.io.IOException;

class SensorMain 
{
	public static void main (String[] args) throws IOException
	{
		SensorSimulation sim = new SensorSimulation ();
		sim.run ();
	}
}
