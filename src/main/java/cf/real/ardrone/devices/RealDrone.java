/*
 * Connects a Drone to an ARDrone over the network and turns its sensor data into position updates
 * through a chain of filters. Connect builds the chain, with the innermost PostKnowledgeFilter
 * reporting back to this object, and registers it with the GPS and compass receivers and as the
 * drone's nav-data listener. It then hands the ARDrone to the flight behaviour and retries until
 * the drone answers. positionUpdate shifts each incoming position by offsets that calibrateENU
 * sets, stores it for getPosition, and logs it once calibrated. The picture and recording calls
 * attach a single VideoRecorder as image listener the first time either is used.
 */
package cf.real.ardrone.devices;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.real.RealWorld;
import cf.real.ardrone.devices.filter.ENUDelayFilter;
import cf.real.ardrone.devices.filter.Filter;
import cf.real.ardrone.devices.filter.NaiveFilter;
import cf.real.ardrone.devices.filter.PostKnowledgeFilter;
import cf.real.ardrone.devices.filter.RateLimitFilter;
import cf.real.ardrone.devices.sensor.CompassReceiver;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.ardrone.devices.sensor.GPSReceiver;
import cf.real.ardrone.devices.sensor.PositionListener;
import cf.real.ardrone.devices.sensor.VideoRecorder;
import cf.real.drone.Drone;
import cf.real.drone.Flybehavior;
import cf.util.video.JPEG;

import com.codeminders.ardrone.ARDrone;
import com.codeminders.ardrone.NavData;
import com.codeminders.ardrone.NavDataListener;

import java.io.IOException;
import java.net.InetAddress;

public class RealDrone extends Drone implements PositionListener, NavDataListener
{
	/**
	 * Null until Connect creates it; the picture, recording, LED, animation and emergency methods
	 * use it directly.
	 */
	ARDrone drone;

	private Filter filter;

	/**
	 * Set by the first calibrateENU call with a non-null target, and only controls whether
	 * positions are logged.
	 */
	private boolean isENUCalibrated = false;

	/**
	 * Accumulated corrections added to the east and north values of every position update; both
	 * start at zero.
	 */
	private double offset_e = 0;
	private double offset_n = 0;

	/**
	 * Volatile so that getPosition sees the latest reference stored by positionUpdate.
	 */
	volatile DronePositionKnowledge position = null;
	
	private VideoRecorder recorder = new VideoRecorder();
	/**
	 * Shared by TakePicture and StartRecord so the recorder is added as image listener only once.
	 */
	private boolean hasStartedImageProcessing = false;

	public RealDrone(RealWorld w, Model parent, String name, Flybehavior flybh)
	{
		super(w, parent, name, flybh);
	}

	public RealDrone(RealWorld w, Flybehavior flybh)
	{
		super(w, flybh);
	}

	public RealDrone(RealWorld w, String name, Flybehavior flybh)
	{
		super(w, name, flybh);
	}

	/**
	 * Written only by navDataReceived; volatile so readers see the latest reference.
	 */
	public volatile NavData latestNavData;

	@Override
	public void Connect(String ip)
	{
		super.Connect(ip);
		// The chain is built from the inside out: PostKnowledgeFilter(this, node, 1000) is wrapped
		// by ENUDelayFilter, then RateLimitFilter with 100, then NaiveFilter with the first
		// registered application.
		filter = new NaiveFilter(new RateLimitFilter(new ENUDelayFilter(new PostKnowledgeFilter(this, getNode(),
				1000)), 100), (CyberApplication) allApplications().getFirst());
		GPSReceiver.receive(filter);
		CompassReceiver.receive(filter);
		try
		{
			System.out.println("RealDrone - attempting to connect to " + ip);
			drone = new ARDrone(InetAddress.getByName(ip));
			// Nav data goes to the filter chain, not to this object's navDataReceived. The next
			// line gives the flight behaviour this same ARDrone, which requires that behaviour to
			// be a RealFlybehavior.
			drone.addNavDataListener(filter);
			((RealFlybehavior) flybehavior).drone = drone;
			// Loops until connect, a 2000 ms waitForReady and trim all succeed. After each
			// IOException it waits 500 ms and tries again, with no limit except in dummy mode.
			while (true)
			{
				try
				{
					drone.connect();
					drone.waitForReady(2000);
					drone.trim();
					break;
				} catch (IOException e)
				{
					if(flybehavior instanceof DummyFlybehavior){
						System.out.println("Dummy mode active, no connection needed");
						// In dummy mode one empty NavData is pushed into the chain and the method
						// returns without sending config options. The finally block still prints
						// the configuration because the ARDrone object exists.
						filter.navDataReceived(new NavData());
						return;
					}
					Thread.sleep(500);
					System.out.println("Retrying connection to "+ip);
				}
			}
			// These options are sent only after a successful connection: maximum altitude 1500,
			// navdata demo mode and outdoor mode.
			drone.setConfigOption("control.altitude_max", "1500");
			drone.setConfigOption("control.navdata_demo", "TRUE");
			drone.setConfigOption(ARDrone.ConfigOption.OUTDOOR, "TRUE");
		} catch (Exception e)
		{
			System.out.println("Exception - RealDrone.Connect");
			e.printStackTrace();
		} finally
		{
			// Runs whenever the ARDrone object was created, including after a later exception in
			// this method.
			if (drone != null)
				printConfiguration();
		}
	}

	private void printConfiguration()
	{
		FlightLog.record(FlightLog.LOG_TYPE.CONFIG, "CombinedYawMode," + drone.isCombinedYawMode());
		FlightLog.record(FlightLog.LOG_TYPE.CONFIG, "EmergencyMode," + drone.isEmergencyMode());
	}

	@Override
	public JPEG TakePicture()
	{
		if(!hasStartedImageProcessing){
			drone.addImageListener(recorder);
			hasStartedImageProcessing = true;
		}
		// Busy-waits, with no sleep or timeout, until the recorder holds a first frame; the call
		// never returns if no image arrives.
		while (recorder.latestImage() == null)
		{
		}
		// latestImage is read again here, so the returned frame may be newer than the one that
		// ended the wait.
		return new JPEG( recorder.latestImage());
	}


	@Override
	public void StartRecord(String opath){
		if(!hasStartedImageProcessing){
			drone.addImageListener(recorder);
			hasStartedImageProcessing = true;
		}
		recorder.StartRecord(opath);
	}

	@Override
	public void StopRecord(){
		recorder.StopRecord();
	}

	@Override
	public void setLEDAnimation(ARDrone.LED propAnimation, double freqHz, int durationSeconds)
	{
		try
		{
			System.out.println("Playing animation");
			// The frequency is narrowed to float for playLED.
			drone.playLED(propAnimation, (float) freqHz, durationSeconds);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setFlightAnimation(ARDrone.Animation flightAnimation, int durationSeconds)
	{
		try
		{
			System.out.println("Playing animation");
			// The duration in seconds is converted to milliseconds for playAnimation.
			drone.playAnimation(flightAnimation, durationSeconds * 1000);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void clearEmergency() throws IOException {
		drone.clearEmergencySignal();

	}

	@Override
	public void setEmergency() throws IOException {
		drone.sendEmergencySignal();
	}

	@Override
	public void positionUpdate(DronePositionKnowledge update) {
		// DO NOT FORGET TO CALIBRATE
		update.e += offset_e;
		// This shift and the east one above change the caller's object in place before it is
		// stored. Offsets therefore apply to every update, including those before calibration,
		// when they are zero.
		update.n += offset_n;
		position = update;
		// Only the logging waits for calibration; storing the position does not.
		if(isENUCalibrated){
			FlightLog.record(FlightLog.LOG_TYPE.POSITION, update.toLogString());
		}
	}

	@Override
	public DronePositionKnowledge getPosition(){
		return position;
	}

	public void calibrateENU(ENUPosition enu){
		if(enu == null){
			System.out.println("Skip to Calibrate ENU");
		}else{
			System.out.println("Calibrate current ENU as "+enu);
			// Offsets accumulate: new offset = old offset + (target − current corrected position).
			// For example, corrected e 12 with old offset 2 and target 10 gives 2 + (10 − 12) = 0,
			// so the next raw 10 maps to 10. This needs at least one positionUpdate first, because
			// position is read here.
			offset_e += enu.e - position.e;
			offset_n += enu.n - position.n;
			isENUCalibrated = true;
		}
	}

	public void calibrateCompass(){
		try {
			CompassReceiver.calibrate();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void navDataReceived(NavData navdata) {
		// Only stores the reference for later readers.
		latestNavData = navdata;
	}
}
