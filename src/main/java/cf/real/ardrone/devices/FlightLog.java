/*
 * Appends time-stamped, comma-separated lines to one log file per run, through a single lazily
 * created instance that the static record methods share. Each line is "time,TYPE,message", with
 * the time taken from Engine.time(), and is flushed at once. If the file cannot be opened, the
 * writer stays null and every later record is dropped after the stack trace is printed. The
 * NavData and GPSInfo overloads format sensor readings as RAW entries.
 */
package cf.real.ardrone.devices;

import cf.common.Engine;
import cf.real.ardrone.devices.sensor.GPSInfo;

import com.codeminders.ardrone.NavData;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightLog
{
	/**
	 * RAW entries are written only while this is true; every other type is written
	 * unconditionally.
	 */
	public static final boolean LOGGING_RAW = true;

	public static enum LOG_TYPE
	{
		POSITION, CONTROL, RAW, CONFIG, DEBUG, GOTO
	};

	private static FlightLog log;
	private BufferedWriter out;

	private FlightLog()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		try
		{
			// The path is relative, so a logging directory must exist under the working directory,
			// or FileWriter throws and logging stays off for the run.
			out = new BufferedWriter(new FileWriter("logging/flightlog-" + dateFormat.format(new Date())));
		} catch (IOException e)
		{
			out = null;
			e.printStackTrace();
		}
	}

	private void write(LOG_TYPE type, String message)
	{
		if (out != null)
		{
			if (type == LOG_TYPE.RAW)
			{
				if (!LOGGING_RAW)
				{
					return;
				}
			}
			try
			{
				out.write(Engine.time()+","+type + "," + message + "\n");
				// Flushing every line keeps the file complete even when RealFlybehavior ends the
				// process through System.exit.
				out.flush();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static FlightLog getLog()
	{
		// The first record call creates the instance and opens the file; later calls reuse it.
		if (log == null)
		{
			log = new FlightLog();
		}
		return log;
	}

	public static void record(LOG_TYPE type, String message)
	{
		getLog().write(type, message);
	}

	public static void record(NavData navdata)
	{
		// Field order after "NAV": battery, yaw, pitch, roll, altitude, vx, longitude, vz, flying
		// state.
		record(LOG_TYPE.RAW, "NAV,"+navdata.getBattery() + "," + navdata.getYaw() + "," + navdata.getPitch()
				+ "," + navdata.getRoll() +"," + navdata.getAltitude() +"," + navdata.getVx() 
				+"," + navdata.getLongitude()+ "," + navdata.getVz()
				+","+String.valueOf(navdata.getFlyingState()));
	}

	public static void record(GPSInfo info)
	{
		record(LOG_TYPE.RAW, "GPS," + info.latitude + "," + info.longitude + ","+info.altitude);
	}
}
