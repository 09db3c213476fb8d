/*
 * Runs the two-robot sensor program in simulation and checks that it drains all events, that both
 * motion sensors and noise sensor 1 fire, and that the root handles at least two images.
 */
package cf.app.sensorrobots;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class SensorMainTest {
	@Test public void bothRobotsSensorsFireAndImagesReachTheRoot() throws Exception {
		SimRuns r = new SimRuns();
		try {
			SensorMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			String t = r.trace();
			assertTrue(t.contains("SimMotionSensor(MotionSensorDev0) > motion detected"));
			assertTrue(t.contains("SimMotionSensor(MotionSensorDev1) > motion detected"));
			assertTrue(t.contains("SimNoiseSensor(NoiseSensorDev1) > noise detected"));
			assertTrue(SimRuns.count(t, "RootApp(RootNode) > handling image") >= 2);
		} finally {
			r.restore();
		}
	}
}
