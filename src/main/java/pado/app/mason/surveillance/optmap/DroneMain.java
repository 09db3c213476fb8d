package pado.app.mason.surveillance.optmap;

import cf.common.Param;
import cf.sim.SimEngine;

import java.io.IOException;

/**
 * Main class for PADO System. Launches PADOSimLauncher.
 */
class DroneMain {

	/**
	 * @param args String [] args
	 */
	public static void main(String[] args) throws IOException {

		if (!Param.RealMode && Param.EnableMason) {
			SimEngine launch = new PADOSimLauncher();
			launch.run();
		} else {
			System.out.println("Param.RealMode should be false and Param.EnableMason should be true");
			System.exit(0);
		}
	}
}
