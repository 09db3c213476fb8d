/*
 * Entry point: it checks the framework parameters for simulated mode with a simulated network and
 * no simulated broadcast, and exits with status 0 if they are set otherwise. When the checks pass,
 * it runs the sensor simulation.
 */
package lf.app.pn.sensorrobots;

import cf.common.Param;

import java.io.IOException;

class LogicMain {

	public static void main(String[] args) throws IOException {
		if (Param.RealMode) {
			System.out.println("Param.RealMode should be false");
			System.exit(0);
		}
		if (!Param.UseSimNetwork) {
			System.out.println("Param.UseSimNetwork should be true");
			System.exit(0);
		}
		if (Param.UseSimBroadcast) {
			System.out.println("Param.UseSimBroadcast should be false");
			System.exit(0);
		}
		SensorSimulation sim = new SensorSimulation();
		sim.run();
	}
}
