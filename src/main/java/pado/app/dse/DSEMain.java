/*
 * Entry point that runs the launcher only when Param.RealMode is true and Param.EnableMason is
 * false, and otherwise prints the reason and exits.
 */
package pado.app.dse;

import cf.common.Param;

import java.io.IOException;

class DSEMain {
	
	public static void main(String[] args) throws IOException {

		if (!Param.RealMode) {
			System.out.println("Param.RealMode should be true");
			System.exit(0);
		}
		if (Param.EnableMason) {
			System.out.println("Param.EnableMason should be false");
			System.exit(0);
		}
		PADOLauncher launch = new PADOLauncher();
		launch.run();
		
	}

}
