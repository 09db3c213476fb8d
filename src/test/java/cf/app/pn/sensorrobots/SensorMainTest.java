/*
 * Runs the Petri-net sensor robot program in simulation and checks that it drains all events, that
 * firing T(st_ed), "Arrive" and the last return to P(pa) print in that order, and that the root
 * handles an image.
 */
package cf.app.pn.sensorrobots;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class SensorMainTest {
	@Test public void theRobotTravelsTheNetAndItsImageReachesTheRoot() throws Exception {
		SimRuns r = new SimRuns();
		try {
			SensorMain.main(new String[0]);
			String s = r.stdout();
			assertTrue(s, s.contains("- no further events"));
			int arrive = s.indexOf("Arrive"), back = s.lastIndexOf("current position : P(pa)");
			assertTrue(s, s.indexOf("SimMobility - firing T(st_ed)") < arrive && arrive < back);
			assertTrue(r.trace().contains("RootApp(RootNode) > handling image"));
		} finally {
			r.restore();
		}
	}
}
