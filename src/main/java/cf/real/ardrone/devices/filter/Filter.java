package cf.real.ardrone.devices.filter;

import cf.real.ardrone.devices.sensor.GPSInfo;

import com.codeminders.ardrone.NavDataListener;

/**
 * Base interface for CyberSenseDevice for handling raw sensor values
 *
 */
public interface Filter extends NavDataListener {
	/**
	 * Passes GPS information to the filter
	 * 
	 * @param info
	 */
	public void GPSUpdate(GPSInfo info);

	/**
	 * Passes compass information to the filter
	 * 
	 * @param heading
	 */
	public void CompassUpdate(double heading);
}
