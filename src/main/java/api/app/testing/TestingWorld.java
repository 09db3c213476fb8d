/*
 * Builds the testing world: the loop runs once, creating a single TestingApp on node0.
 */
package api.app.testing;

import api.SimNode;
import api.SimWorld;

public class TestingWorld extends SimWorld
{
	public TestingWorld ()
	{
		for (int i = 0; i < 1; i++)
			new TestingApp (new SimNode (this, "node" + i));
	}
}
