/*
 * Runs CorroborationSimulation directly, not through its main, after setting Param to a simulated
 * network, no cyber thread and a maximum time of 100. It checks that the run ends at that time
 * with termination holding, a corroborated detection and a status sent to the Beacon node.
 */
package cf.app.corroboration;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.sim.SimRuns;

import org.junit.Test;

public class CorroborationMainTest {
	/** As CorroborationMain, but to time 100 instead of 500: the beacon appears at 20. */
	@Test public void neighboursCorroborateTheBeaconOverDtnLinks() throws Exception {
		SimRuns r = new SimRuns();
		try {
			Param.MaxTime = 100;
			Param.UseSimNetwork = true;
			Param.CyberThread = false;
			new CorroborationSimulation().run();
			assertTrue(r.stdout(), r.stdout().contains("- maximum simulation time reached"));
			assertTrue(r.stdout(), r.stdout().contains("Termination Property satisfied: true"));
			String t = r.trace();
			assertTrue(t.contains("corroborated detection!"));
			assertTrue(t.contains("transmitting status to SimNode(Beacon)"));
		} finally {
			r.restore();
		}
	}
}
