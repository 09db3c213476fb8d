/*
 * Holds a drone's position both as latitude/longitude/altitude and as east-north-up metres
 * relative to a fixed geodetic origin, along with heading, yaw and the times of the GPS, compass
 * and navigation readings. The geodetic constructor converts to ENU through llatoecef then
 * eceftoenu, while the ENU constructor leaves the geodetic fields NaN. distanceTo and bearingTo
 * compare two instances in the ENU plane, and each age method subtracts a sensor time from
 * timeStamp.
 */
package cf.real.ardrone.devices.sensor;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class DronePositionKnowledge extends ApplicationKnowledge {
	public double latitude, longitude, altitude, heading, rawHeading;
	public double rLat, rLong; // radians
	public double e, n, u; // east-north-up pos
	public long timeStamp, gpsTime, compassTime, navTime;
	public double yaw;

	public DronePositionKnowledge(CyberApplication app, double latitude, double longitude, double altitude, double heading) {
		super(app);
		this.latitude = latitude;
		this.longitude = longitude;
		this.rLat = Math.toRadians(latitude);
		this.rLong = Math.toRadians(longitude);
		this.altitude = altitude;
		this.heading = heading;
		// enuCoords projects latitude and longitude at zero height, so u comes from earth
		// curvature relative to the origin and not from altitude.
		double[] enu = enuCoords();

		e = enu[0];
		n = enu[1];
		u = enu[2];
	}

	public DronePositionKnowledge(CyberApplication app, ENUPosition myPosition, double heading) {
		super(app);

		e = myPosition.e;
		n = myPosition.n;
		u = myPosition.u;

		this.heading = heading;

		// Geodetic fields are NaN and all times -1, so each age method returns -1 - -1 = 0 until
		// the times are set.
		altitude = Double.NaN;
		rLong = Double.NaN;
		rLat = Double.NaN;
		longitude = Double.NaN;
		latitude = Double.NaN;
		yaw = Double.NaN;
		navTime = -1;
		compassTime = -1;
		gpsTime = -1;
		timeStamp = -1;
	}

	// Latitude and longitude of the origin of the local east-north-up frame
	private final static double enu_orig_lat = 37.453935;
	private final static double enu_orig_lon = -122.180417;
	// ECEF coordinates of the east-north-up origin
	private final static double [] enu_orig_ecef = compute_enu_orig();

	// WGS84 ellipsoid constants
	private final static double WGS84_EQUATORIAL_RADIUS = 6378137.0;
	private final static double WGS84_ECCENTRICITY = 0.081819190842621;

	/**
	 * Runs during class initialization; it can use the WGS84 constants declared below because
	 * static final primitives with constant initializers are compile-time constants inlined where
	 * used.
	 */
	private static double[] compute_enu_orig() {
		return llatoecef(enu_orig_lat, enu_orig_lon, 0);
	}

	public double[] enuCoords() {
		double[] ecef = llatoecef(latitude, longitude, 0);
		return eceftoenu(ecef[0], ecef[1], ecef[2]);
	}

	/**
	 * WGS84 geodetic-to-ECEF conversion, where N is the prime-vertical radius of curvature.
	 * Example: latitude 0, longitude 0, altitude 0 gives N = a and ECEF (6378137, 0, 0).
	 */
	public static double [] llatoecef(double lat, double lon, double alt)
	{
		double [] ecef = { 0, 0, 0 };
		lat = Math.toRadians(lat); // convert degrees to radians
		lon = Math.toRadians(lon); // convert degrees to radians

		// WGS84 ellipsoid constants
		double a = WGS84_EQUATORIAL_RADIUS;
		double e = WGS84_ECCENTRICITY;

		// intermediate calculation N
		double N = a / Math.sqrt(1 - Math.pow(e,2) * Math.pow(Math.sin(lat),2) );

		// Compute X, Y, Z coordinates
		ecef[0] = (N + alt) * Math.cos(lat) * Math.cos(lon);
		ecef[1] = (N + alt) * Math.cos(lat) * Math.sin(lon);
		ecef[2] = ( N * (1 - Math.pow(e,2)) + alt) * Math.sin(lat);

		return ecef;
	}

	/**
	 * Subtracts the origin's ECEF position and rotates by the matrix whose rows are the east,
	 * north and up unit vectors at the origin, so the origin itself maps to (0, 0, 0).
	 */
	public static double [] eceftoenu(double x, double y, double z)
	{
		// Convert latitude and longitude back to radians
		double olat = enu_orig_lat, olon = enu_orig_lon;
		double slat = Math.sin( Math.toRadians(olat) ), clat = Math.cos( Math.toRadians(olat) );
		double slon = Math.sin( Math.toRadians(olon) ), clon = Math.cos( Math.toRadians(olon) );

		// Calculate the position relative to the origin
		double [] enu = new double[3];
		double [] pos = { x - enu_orig_ecef[0], y - enu_orig_ecef[1], z - enu_orig_ecef[2] };

		// Mapping matrix from ECEF to ENU
		double [][] t = new double[3][3];
		t[0][0] = -slon;
		t[0][1] = clon;
		t[0][2] = 0;
		t[1][0] = -slat * clon;
		t[1][1] = -slat * slon;
		t[1][2] = clat;
		t[2][0] = clat * clon;
		t[2][1] = clat * slon;
		t[2][2] = slat;

		// Matrix multiplication
		enu[0] = t[0][0] * pos[0] + t[0][1] * pos[1] + t[0][2] * pos[2];
		enu[1] = t[1][0] * pos[0] + t[1][1] * pos[1] + t[1][2] * pos[2];
		enu[2] = t[2][0] * pos[0] + t[2][1] * pos[1] + t[2][2] * pos[2];

		return enu;
	}

	/**
	 * Horizontal distance only; the up component is ignored.
	 */
	public double distanceTo(DronePositionKnowledge i) {
		return Math.sqrt( (this.e - i.e) * (this.e - i.e) + (this.n - i.n) * (this.n - i.n) );
	}

	public double bearingTo(DronePositionKnowledge i) {
		double dx = i.e - this.e;
		double dy = i.n - this.n;
		double angle = Math.atan2(dy, dx);
		// Due east gives atan2 0 and bearing 90, due north gives 90 and bearing 0; since Java's %
		// keeps the sign, results span -90 to 270, with due west giving -90.
		double degrees = Math.toDegrees(angle);
		// Convert from math angle (counter-clockwise from east) to bearing (clockwise from north)
		return (90.0 - degrees) % 360.0;
	}
	
	public long gpsAge() {
		return this.timeStamp - this.gpsTime;
	}
	
	public long compassAge() {
		return this.timeStamp - this.compassTime;
	}

	public long navAge() {
		return this.timeStamp - this.navTime;
	}

	public String toString() {
		String lats = latitude > 0 ? "N" : "S";
		String lons = longitude > 0 ? "E" : "W";
		return "(" + Math.abs(latitude) + lats + ", " + Math.abs(longitude) + lons + "), " + gpsAge() + " msec old, created at " + super.creationTime();
	}
	
	public String toLogString() {
		return latitude+","+longitude+","+altitude+","+e+","+n+","+u+","+heading+","+yaw+","+timeStamp+","+gpsTime+","+compassTime+","+navTime;
	}
}
