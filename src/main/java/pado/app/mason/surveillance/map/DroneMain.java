/*
 * Starts the real-mode launcher that reads "param" and builds the drone mapping world.
 */
package pado.app.mason.surveillance.map;

import java.io.IOException;

class DroneMain {

	public static void main(String[] args) throws IOException {

		PADOLauncher launch = new PADOLauncher();
		launch.run();	
		
	}

}
