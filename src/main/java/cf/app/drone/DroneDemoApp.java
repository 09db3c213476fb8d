/*
 * Base for the drone demos; it gives each drone an Executor and starts the engine from
 * command-line options. initialize connects every drone, clears its emergency state and starts an
 * ENU calibration program on it. Each calibration finish is counted, and once the count reaches
 * the drone count a run event 0.5 later calls the subclass's run. Abort knowledge terminates every
 * executor, lands every drone and schedules a shutdown event that exits the process after 1.
 */
package cf.app.drone;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.common.Param;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.program.CalibrateENUProgram;
import cf.real.ardrone.devices.program.Executor;
import cf.real.ardrone.devices.program.FlightProgramFinishedEvent;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;
import cf.real.drone.DroneApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public abstract class DroneDemoApp extends CyberApp implements DroneApplication {

	protected Drone[] drones;	
		
	protected Executor[] executors;

	String[] ipAddresses;

	ENUPosition initENU;


	public enum APP_MODE { DUMMY, REAL };

	/*
	 * Activation delay of the ENU calibration event
	 */
	public final static double CALIBRATION_DELAY = 3.;


	public DroneDemoApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU) {
		super(node);

		this.drones = drones;
		// executors[i] always drives drones[i]; the two arrays share indexes.
		this.executors = new Executor[drones.length];
		this.ipAddresses = ipAddresses;
		this.initENU = initENU;
		for (int i=0; i<drones.length; i++) {
			this.drones[i].addApplication(this);
			// The cast requires every drone to be a RealDrone.
			executors[i] = new Executor(node, this, (RealDrone)drones[i]);
		}

	}

	public static void usage() {
		System.out.println("java cf.app.drone.xxxApp [dummy|real] [<options>] [<ip> ...]");
		System.out.println("Options: -c <e>,<n>,<u> means calibration, i.e. calibrate current ENU as <e>,<n>,<u>");
	}


	public static void main(String[] args, Class<?> demoClass, APP_MODE defaultMode) {

		String[] ipAddresses;
		ENUPosition initENU = null;

		APP_MODE mode = defaultMode;

		int start = 0; //where to start looking for ip addresses

		if (args.length == 0)
			ipAddresses = new String[]{defaultIP()};
		else {

			// The mode word is optional; without it start stays 0, and the first argument is read
			// as an option or an address.
			if (args[0].toLowerCase().equals("dummy")) {
				mode = APP_MODE.DUMMY;
				start = 1;
			} else if (args[0].toLowerCase().equals("real")) {
				mode = APP_MODE.REAL;
				start = 1;
			}


			if (start < args.length && args[start].equals("-c")) {
				start++;
				if (start >= args.length) {
					usage();
					return;
				}
				// -c needs exactly three comma-separated numbers, otherwise usage is printed and
				// main returns without running; a non-numeric part throws NumberFormatException.
				String[] enu = args[start].split(",");
				if (enu.length != 3) {
					usage();
					return;
				}
				double e = Double.parseDouble(enu[0]);
				double n = Double.parseDouble(enu[1]);
				double u = Double.parseDouble(enu[2]);
				initENU = new ENUPosition(e,n,u);
				start++;
			}


			if (start == args.length) {
				ipAddresses = new String[]{defaultIP()};
			} else {
				ipAddresses = new String[args.length - start];
				for (int i=start; i<args.length; i++) {
					// An argument without a dot is taken as the last octet of a 192.168.1.x
					// address.
					if (args[i].contains(".")) //full or partial ip address?
						ipAddresses[i-start] = args[i];
					else
						ipAddresses[i-start] = "192.168.1."+args[i];
				}
			}
		}

		System.out.println("ip addresses: "+Arrays.toString(ipAddresses));
		System.out.println("initENU: "+initENU);

		// The engine runs only when all three Param flags are set; otherwise the process exits.
		if (Param.RealMode && Param.CyberThread && Param.MultiQ) {
			System.setProperty("java.library.path", System.getProperty("java.library.path") + ":/usr/local/xuggler/lib");
			DroneDemoEngine real = new DroneDemoEngine(demoClass, ipAddresses, initENU, mode);
			try{
				System.out.println("Launching "+demoClass.getName() + " in "+mode + " mode");
				real.run();
			} catch(IOException e) {
				e.printStackTrace();
				System.exit(0);
			}
		} else {
			System.out.println("real mode only ( CyberThread with MultiQ )");
			System.exit(0);
		}

	}

	/**
	 * Attempts to automatically detect the drone ip address by
	 * subtracting 3 from the last byte of the local address.
	 * @return the derived drone ip address
	 */
	public static String defaultIP() {
		String hostAddress;
		try {	
			InetAddress localAddress = InetAddress.getLocalHost();
			byte[] address = localAddress.getAddress();
			if (address[0] == 127) throw new UnknownHostException(); //loopback only, treat as not found
			// Byte arithmetic wraps, so a local last octet of 1 becomes 254.
			address[3] -= 3;

			InetAddress droneAddress = InetAddress.getByAddress(address);
			hostAddress = droneAddress.getHostAddress();
		} catch (UnknownHostException e) {
			System.out.println("Couldn't detect local IP address, please specify");
			System.exit(0);
			hostAddress = "";
		} 
		return hostAddress;
	}



	/* (non-Javadoc)
	 * @see cf.api.CyberApp#initialize()
	 */
	@Override
	public void initialize() {
		try {

			// ipAddresses needs at least drones.length entries; one exception aborts setup of the
			// remaining drones, because the try surrounds the whole loop.
			for (int i=0; i<drones.length; i++) {

				drones[i].Connect(ipAddresses[i]);
				drones[i].clearEmergency();
				// initENU is null unless -c was given, and is passed on as is.
				executors[i].call(new CalibrateENUProgram(initENU));
			}


		} catch (Exception e) {
			System.out.println("DroneApp Exception - "+e);
			e.printStackTrace();
		}
	}


	public void waitForPositionInfo() {
		// Busy-waits without sleeping, holding the calling thread until each drone's position is
		// non-null.
		for (Drone d : drones) {
			while (d.getPosition() == null) ;
		}
	}


	@Override
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof DroneDemoRunEvent) {
			runDemos();
		} else if (e instanceof DroneDemoShutDownEvent) { 
			shutDown();
		} else if (e instanceof FlightProgramFinishedEvent &&
				((FlightProgramFinishedEvent)e).program instanceof CalibrateENUProgram) { 
			// Because the test is >=, each calibration finish at or beyond the drone count posts
			// another run event.
			enuCalibrationCount++;
			if (enuCalibrationCount >= drones.length)
				postEvent(new DroneDemoRunEvent(this, .5));
		}

	}

	int enuCalibrationCount = 0;

	/**
	 * Exceptions from the subclass's run are printed and not rethrown.
	 */
	protected void runDemos() {
		try {
			run();
		} catch (Exception e) {
			System.out.println("DroneApp Exception - "+e);
			e.printStackTrace();
		}
	}

	private void shutDown() {
		System.exit(0);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		if (k instanceof DroneAppAbortKnowledge) { //FORCE LANDING
			abort();
		}
	}

	protected void abort() {
		System.out.println("EMERGENCY - ABORT ABORT ABORT");
		for (int i=0; i<drones.length; i++) {
			// Each executor is terminated before its drone gets the landing command.
			executors[i].terminate();
			drones[i].Landing();
		}
		postEvent(new DroneDemoShutDownEvent(this, 1));
	}


	abstract protected void run() throws Exception;

	public class DroneDemoShutDownEvent extends ApplicationEvent {
		public DroneDemoShutDownEvent(CyberApplication app, double activationDelay) {
			super(app, activationDelay);
		}
	}


	public class DroneDemoRunEvent extends ApplicationEvent {
		public DroneDemoRunEvent(CyberApplication app, double activationDelay) {
			super(app, activationDelay);
		}
	}

	/**
	 * ENU calibration event, activated after CALIBRATION_DELAY
	 */
	public class ENUCalibrationEvent extends ApplicationEvent {
		public ENUCalibrationEvent(CyberApplication app) {
			super(app, CALIBRATION_DELAY);
		}
	}

	/**
	 * Knowledge that makes the application abort and land its drones
	 */
	public static class DroneAppAbortKnowledge extends ApplicationKnowledge {
		public DroneAppAbortKnowledge(CyberApplication app) {
			super(app);
		}
	}
}
