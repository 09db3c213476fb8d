/*
 * Runs the single-robot sensor program in simulation and checks that it drains all events, that
 * the motion and noise sensors fire, and that the root handles exactly two images.
 */
package cf.app.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class SensorMainTest {
	@Test public void sensorsFireAndImagesReachTheRoot() throws Exception {
		SimRuns r = new SimRuns();
		try {
			SensorMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			String t = r.trace();
			assertTrue(t.contains("SimMotionSensor(MotionSensorDev) > motion detected"));
			assertTrue(t.contains("SimNoiseSensor(NoiseSensorDev) > noise detected"));
			assertEquals(2, SimRuns.count(t, "RootApp(RootNode) > handling image"));
		} finally {
			r.restore();
		}
	}
}
