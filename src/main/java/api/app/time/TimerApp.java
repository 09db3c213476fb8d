/*
 * Simulates a drifting clock: after initialize, one event fires per time unit, and each event
 * advances the local time by a noisy, drifted step, widens the error bound and posts both values
 * as TimeKnowledge. Incoming TimeKnowledge is only logged.
 */
package api.app.time;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;
import api.SimEngine;

class TimerApp extends CyberApp 
{
	double maxdrift = 0.1;
	double maxnoise = 0.01;
	/**
	 * Drift and noise are drawn once per app, so each node keeps its own fixed rate for the whole
	 * run.
	 */
	double drift = Dist.dist.sampleUniform (0, maxdrift);
	double noise = Dist.dist.sampleUniform (0, maxnoise);
	double time = 0;
	double maxerror = 0;

	TimerApp (CyberNode node)
	{
		super(node);
	}

	public String logRepLong ()
	{
		return super.logRepLong() + " time: " + time + " +- " + maxerror;
	}

	public void initialize ()
	{
		this.log ("initialization");
		postEvent (1.0);
	}

	public void handleEvent () 
	{
		// Example: with drift 0.05 and noise 0.005, each step falls in [1.045, 1.055].
		double dtime = Dist.dist.sampleUniform (drift + 1.0 - noise, drift + 1.0 + noise);
		time += dtime;
		// The bound grows by the worst case, 0.11 per tick, so after 10 ticks it is 1.1.
		maxerror += maxdrift + maxnoise;

		this.log ("time event - new time: " + time + " +- " + maxerror);

		this.postTime ();

		// Rescheduling stops once engine time reaches 1000.
		if (SimEngine.time() < 1000.0)
			postEvent (1.0);
	}

	void postTime ()
	{
		this.log ("posting time: " + time + " +- " + maxerror);

		TimeKnowledge ktime = new TimeKnowledge (this);
		ktime.time = time;
		ktime.maxerror = maxerror;
		this.postKnowledge (ktime);
	}

	public void handleKnowledge (ApplicationKnowledge knew) 
	{
		if (knew instanceof TimeKnowledge)
		{
			this.handleTime ((TimeKnowledge)knew);
		}
	}

	void handleTime (TimeKnowledge knew)
	{
		this.log ("handling time: " + knew.time + " +- " + knew.maxerror + " from " + knew.creator());
	}
}
