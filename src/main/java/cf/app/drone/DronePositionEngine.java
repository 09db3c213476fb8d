/*
 * Turns the command-line arguments into a mode, an optional calibration position and a drone
 * address. The arguments are an optional `dummy` or `real` word, an optional `-c e,n,u`, and then
 * at most one address token. Malformed input prints usage and exits the JVM. Construction also
 * exits unless the `Param` flags select real, threaded, multi-queue operation.
 */
package cf.app.drone;

import cf.common.Param;
import cf.real.RealEngine;
import cf.real.ardrone.devices.sensor.ENUPosition;

public abstract class DronePositionEngine extends RealEngine {
	public String ipAddress;
	
	public ENUPosition initENU = null;	// calibration parameter
	public DronePositionApp.APP_MODE mode = DronePositionApp.APP_MODE.REAL;

	public void usage() {
		System.out.println("java cf.app.drone.xxxApp [dummy|real] [<options>] [<ip>]");
		System.out.println("Options: -c <e>,<n>,<u> means calibration, i.e. calibrate current ENU as <e>,<n>,<u>");
	}

	public DronePositionEngine(String[] args) {
	
		// Index of the first argument not yet consumed; each recognised token advances it.
		int start = 0;
		for( String s : args ) {
			System.out.println("arg: " + s);
		}
		if (args.length == 0) {
			ipAddress = DroneDemoApp.defaultIP();
		} else {
			// The mode word is case-insensitive; any other first argument is left for the later
			// checks, and the mode stays REAL.
			if (args[0].toLowerCase().equals("dummy")) {
				this.mode = DronePositionApp.APP_MODE.DUMMY;
				start++;
			} else if (args[0].toLowerCase().equals("real")) {
				this.mode = DronePositionApp.APP_MODE.REAL;
				start++;
			}
			
			if( start < args.length && args[start].equals("-c") ) {
				start++;
				if( start >= args.length ) {
					usage();
					System.exit(0);
				}
				// For example, `-c 1,2,0.5` yields `initENU` (1, 2, 0.5); a non-numeric part
				// throws `NumberFormatException`, which is not caught.
				String[] enu = args[start].split(",");
				if( enu.length != 3 ) {
					System.out.println("111");
					usage();
					System.exit(0);
				}
				double e = Double.parseDouble(enu[0]);
				double n = Double.parseDouble(enu[1]);
				double u = Double.parseDouble(enu[2]);
				initENU = new ENUPosition(e, n, u);
				start++;
			} 
			
			System.out.println("len = " + args.length);
			System.out.println("start = " + start);
			// At most one argument may remain, either none for the default address or one address
			// token; more prints usage and exits.
			if (start == args.length) {
				this.ipAddress = DroneDemoApp.defaultIP();
			} else if ((start+1) == args.length ) {
				// A token without a dot is treated as a host number and appended to a fixed subnet
				// prefix.
				if (args[start].contains(".")) {
					// If "." in string then we are dealing with IP address
					this.ipAddress = args[start];
				} else {
					this.ipAddress = "192.168.1." + args[start]; 
				}
			} else {
				System.out.println("start = " + start);
				System.out.println("333");
				usage();
				System.exit(0);
			}
		} 
		// Before accepting real mode, appends a native library directory to `java.library.path`.
		if( Param.RealMode && Param.CyberThread && Param.MultiQ ) {
			System.setProperty("java.library.path",System.getProperty("java.library.path")+":/usr/local/xuggler/lib");
		} else {
			System.out.println("real mode only ( CyberThread with MultiQ )");			
			System.exit(0);
		}
	}
}
