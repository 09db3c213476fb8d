/*
 * Test knowledge that holds one number, which starts as NaN, and defines its own relation and
 * subsumption rules.
 */
package api.app.testing;

import api.ApplicationKnowledge;
import api.CyberApplication;

class TestKnowledge extends ApplicationKnowledge
{
	double value = Double.NaN;

	TestKnowledge (CyberApplication creator)
	{
		super (creator);
	}

	/**
	 * Related means the same runtime class, whatever the creator.
	 */
	public boolean related (ApplicationKnowledge k)
	{
		return this.getClass() == k.getClass();
	}

	public boolean subsumes (ApplicationKnowledge k)
	{
		// Casts k, so k must be TestKnowledge; for example 0.5 subsumes 1.0. Any comparison
		// involving NaN is false.
		return ((TestKnowledge)k).value >= value;
	}

	public String logRepLong ()
	{
		return super.logRepLong() + " Value: " + value;
	}
}
