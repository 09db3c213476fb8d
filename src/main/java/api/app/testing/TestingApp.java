/*
 * Exercises the event loop: initialize schedules an event at delay 0, and each handled event
 * schedules the next one a time unit later. postTest builds and posts TestKnowledge with a given
 * value, and handleTest logs incoming test knowledge with its creator.
 */
package api.app.testing;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;

class TestingApp extends CyberApp 
{
	double value = Double.NaN;

	public TestingApp (CyberNode node)
	{
		super (node);
	}

	public void initialize ()
	{
		this.log ("initialization");
		postEvent (0.0);
	}

	public void handleEvent ()
	{
		postEvent (1.0);
	}

	void postTest (double v)
	{
		this.log ("posting test - value = " + v);

		TestKnowledge ktest = new TestKnowledge (this);
		ktest.value = v;
		this.postKnowledge (ktest);
	}

	public void handleKnowledge (ApplicationKnowledge knew) 
	{
		if (knew instanceof TestKnowledge)
		{
			this.handleTest ((TestKnowledge)knew);
		}
	}

	void handleTest (TestKnowledge knew)
	{
		this.log ("handling test knowledge - value = " + knew.value + " from " + knew.creator());
	}
}
