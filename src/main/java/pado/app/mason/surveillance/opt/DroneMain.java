/*
 * Starts the simulation launcher, which reads "param" and builds the four-robot simulated world.
 */
package pado.app.mason.surveillance.opt;

import cf.sim.SimEngine;

import java.io.IOException;

class DroneMain {

	public static void main(String[] args) throws IOException {

		SimEngine launch = new PADOSimLauncher();
		launch.run();	
		
	}

}
