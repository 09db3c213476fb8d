/*
 * Entry point that builds the timer simulation and runs it.
 */
package api.app.time;

import java.io.IOException;

class TimerMain 
{
	public static void main (String[] args) throws IOException
	{
		TimerSimulation sim = new TimerSimulation ();
		sim.run ();
	}
}
