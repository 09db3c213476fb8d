/*
 * Immutable GPS fix in degrees with per-axis error values; NMEAReceiver builds these with every
 * error set to zero.
 */
package cf.real.ardrone.devices.sensor;

public class GPSInfo {
	//6,378,100 metres -- slightly smaller than earth's equatorial radius
	public static final double R = 6_378_100.0;
	
	/**
	 * The constructor takes longitude before latitude, the reverse of the order toString prints.
	 */
	public final double longitude;
	public final double latitude;
	public final double altitude;

	public final double error_longitude;
	public final double error_latitude;
	public final double error_altitude;

	public GPSInfo(double longitude, double latitude, double altitude,
			double error_longitude, double error_latitude, double error_altitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.error_longitude = error_longitude;
		this.error_latitude = error_latitude;
		this.error_altitude = error_altitude;
	}

	/**
	 * A latitude or longitude of exactly 0 prints as S or W because only strictly positive values
	 * get N or E.
	 */
	public String toString() {
		String lats = latitude > 0 ? "N" : "S";
		String lons = longitude > 0 ? "E" : "W";
		return "(" + Math.abs(latitude) + lats + ", " + Math.abs(longitude) + lons + ")";
	}
}
