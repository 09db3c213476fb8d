package cf.real.ardrone.devices.filter;

import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.PositionListener;

/**
 * Limits the rate at which updates should be sent. 
 * 
 *
 */
public class RateLimitFilter implements PositionListener {
	
	private PositionListener client;
	private int rate;
	private long latest;
	
	/**
	 * Constructs a RateLimitFilter for the given PositionListener with the 
	 * given rate.
	 * 
	 * @param client
	 * @param rate
	 */
	public RateLimitFilter(PositionListener client, int rate){
		this.client = client;
		this.rate = rate;
		// -1 lets the first update through.
		this.latest = -1;
	}

	/**
	 * Forward the update if enough time has passed since last update
	 * 
	 * @param update
	 */
	@Override
	public void positionUpdate(DronePositionKnowledge update) {
		long time = System.currentTimeMillis();
		// Updates inside the window are dropped, not queued. With rate 200 and a send at 1000, the
		// next one passes only after 1200.
		if(time - latest > rate){
			latest = time;
			client.positionUpdate(update);
		}
	}

}
