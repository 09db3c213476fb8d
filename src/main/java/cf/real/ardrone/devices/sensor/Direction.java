/*
 * Heading in degrees, normalized into 0 to 360 by the constructor, with an optional timestamp,
 * plus signed shortest-turn difference and wrapped offset.
 */
package cf.real.ardrone.devices.sensor;

public class Direction {
	// timestamp == -1 indicates no timestamp
	public double direction;
	public long timestamp;

	public Direction(double degrees) {
		this(degrees, -1);
	}
	
	public Direction(double degrees, long timestamp) {
		while (degrees < 0) degrees += 360;
		while (degrees > 360) degrees -= 360;
		
		this.direction = degrees;
		this.timestamp = timestamp;
	}

	public boolean equals(double degrees, double thresh) {
		return Math.abs(this.difference(degrees)) < thresh;
	}

	/**
	 * Result is wrapped into -180..180: direction 359 and degrees 1 give -358, then +360 = 2.
	 */
	public double difference(double degrees) {
		// 359 = -1
		// 1 - 359; -360 + 2;
		// 359 - 1; +360 - 2;
		double diff = degrees - direction;
		if (diff > 180) diff += -360;
		if (diff < -180) diff += 360;
		return diff;
	}
	
	/**
	 * Example: 350 offset by 20 gives 370, wrapped to 10.
	 */
	public double offset(double degrees) {
		double result = direction + degrees;
		if (result > 360) result += -360;
		if (result < 0) result += 360;
		return result;
	}
}
