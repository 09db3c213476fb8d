/*
 * Entry point that builds the testing simulation and runs it.
 */
package api.app.testing;

import java.io.IOException;

class TestingMain 
{
	public static void main (String[] args) throws IOException
	{
		TestingSimulation sim = new TestingSimulation ();
		sim.run ();
	}
}
