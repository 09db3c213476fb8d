package cf.real.ardrone.devices.filter;

import cf.real.ardrone.devices.sensor.Direction;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.PositionListener;

/**
 * A filter that replaces the compass heading with the "smooth" but drifting
 * yaw value, aligned to the compass by an offset. The offset is recomputed
 * whenever the corrected yaw drifts too far from the compass heading.
 * 
 */
public class GyroFilter implements PositionListener {

	/**
	 * Maximum gap allowed between the corrected yaw and the compass, in the units used by
	 * Direction.difference.
	 */
	protected static final double DRIFT_TOLERANCE = 12.0;
	/**
	 * NaN means the offset must be recomputed from the next update.
	 */
	double offset = Double.NaN;
	PositionListener client;

	public GyroFilter(PositionListener client) {
		this.client = client;
	}

	/**
	 * Corrects the heading using the gyroscope yaw
	 * 
	 * @param update
	 */
	@Override
	public void positionUpdate(DronePositionKnowledge update) {
		double compassHeading = update.heading;
		double gyroHeading = update.yaw;

		Direction currentYaw = new Direction(180 + gyroHeading);

		if (Double.isNaN(offset)) {
			System.out.println("Computing gyroscope offset");
			offset = currentYaw.difference(update.heading);
		}

		Direction yawHeading = new Direction(currentYaw.offset(offset));

		// Clearing the offset and recursing recomputes it from this same update before anything is
		// forwarded.
		if (Math.abs(yawHeading.difference(compassHeading)) > DRIFT_TOLERANCE) {
			System.out.println("Gyro drifted too much. Recalculating");
			offset = Double.NaN;
			positionUpdate(update);
		} else {
			// The compass value is kept in rawHeading before being replaced.
			update.rawHeading = update.heading;
			update.heading = yawHeading.direction;
			client.positionUpdate(update);
		}
	}
}
