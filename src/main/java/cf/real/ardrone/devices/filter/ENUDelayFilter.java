package cf.real.ardrone.devices.filter;

import cf.common.Param;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.PositionListener;

/**
 * ENUDelayFilter compensates for latency by replacing the east/north position
 * of each update with the position predicted one second ahead on the
 * short-term trajectory.
 *
 */
public class ENUDelayFilter implements PositionListener {
		
	/**
	 * Power 2 only, a window of 30 samples, and an error bound of 0.2 in e/n units.
	 */
	private ShorttermTrajectoryManager trajectoryManager = new ShorttermTrajectoryManager(2, 30, 0.2);
	PositionListener client;

	/**
	 * Construct a delay filter forwarding to the given client.
	 */
	public ENUDelayFilter(PositionListener client){
		this.client = client;
	}
	
	@Override
	public void positionUpdate(DronePositionKnowledge update) {
		
		// With prediction disabled, updates pass through unchanged.
		if(!Param.TrajectoryPrediction){
			client.positionUpdate(update);
			return;
		}

		trajectoryManager.push(update);
		
		// predict the position one second after the update's time stamp
		FootPrint2dd f = trajectoryManager.predict(update.timeStamp + 1000);
		
		// Updates without a prediction are dropped rather than forwarded.
		if(f != null){
			// Mutates the update in place; its time stamp stays the original one.
			update.e = f.x;
			update.n = f.y;
			client.positionUpdate(update);
		}
	}

}
