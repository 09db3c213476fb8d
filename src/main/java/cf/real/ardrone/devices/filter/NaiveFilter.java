package cf.real.ardrone.devices.filter;

import cf.api.CyberApplication;
import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.GPSInfo;
import cf.real.ardrone.devices.sensor.PositionListener;

import com.codeminders.ardrone.NavData;
import com.codeminders.ardrone.NavDataListener;

/**
 * Naive Filter attaches the last sample to estimate position.
 * 
 *
 */
public class NaiveFilter implements Filter, NavDataListener {

	/**
	 * null and NaN mark a source that has not reported yet.
	 */
	protected GPSInfo latestGPS = null;
	protected double latestHeading = Double.NaN;
	protected NavData latestData = null;

	/**
	 * Wall-clock receipt times, not sensor times.
	 */
	protected long lastGPSTime = 0;
	protected long lastCompassTime = 0;
	protected long lastNavDataTime = 0;

	protected PositionListener client;
	protected CyberApplication app;
	
	/**
	 * Create a new "naive" filter for the given DronePositionKnowledge client and 
	 * CyberApplication
	 * 
	 * @param client
	 * @param app
	 */
	public NaiveFilter(PositionListener client, CyberApplication app) {
		this.client = client;
		this.app = app;
	}

	/**
	 * Record the GPS update with FlightLog and remember time of the update
	 * 
	 * @param info
	 */
	@Override
	public void GPSUpdate(GPSInfo info) {

		if (latestGPS == null) {
			System.out.println("First GPS info received");
		}

		FlightLog.record(info);
		latestGPS = info;
		lastGPSTime = System.currentTimeMillis();
		sendUpdate();
	}

	/**
	 * Record the compass update with FlightLog and remember the time of update
	 * 
	 * @param heading
	 */
	@Override
	public void CompassUpdate(double heading) {

		if (Double.isNaN(latestHeading)) {
			System.out.println("First Compass info received");
		}

		FlightLog.record(FlightLog.LOG_TYPE.RAW, "COMPASS," + heading);
		latestHeading = heading;
		lastCompassTime = System.currentTimeMillis();
		sendUpdate();
	}

	/**
	 * Record update from Drone's Navigation system and record the time of the
	 * update
	 * 
	 * @param navdata
	 */
	@Override
	public void navDataReceived(NavData navdata) {
		// The first NavData is only announced, not logged; later ones are logged.
		if (latestData == null) {
			System.out.println("First Drone NavData received");
		} else {
			FlightLog.record(navdata);
		}

		latestData = navdata;
		lastNavDataTime = System.currentTimeMillis();
		sendUpdate();
	}

	/**
	 * Send DronePositionKnowledge update with the most current values
	 */
	protected void sendUpdate() {
		// Nothing is sent until all three sources have reported once. After that, every input from
		// any source emits one update combining the latest values, which may be old.
		if (latestGPS == null || Double.isNaN(latestHeading)
				|| latestData == null) {
			return;
		}

		DronePositionKnowledge position = new DronePositionKnowledge(app,
				latestGPS.latitude, latestGPS.longitude,
				latestData.getAltitude(), latestHeading);

		position.yaw = latestData.getYaw() + 180;
		// The emission time. The per-source receipt times follow.
		position.timeStamp = System.currentTimeMillis();
		position.gpsTime = lastGPSTime;
		position.compassTime = lastCompassTime;
		position.navTime = lastNavDataTime;

		client.positionUpdate(position);
	}
}
