/*
 * Runs the reduced swarm program in real mode at SpeedUp 25 with MaxTime 300 and checks the output
 * for the token looping to round 10, a node terminating there, all nodes terminated and the final
 * "done".
 */
package cf.app.net.swarm.reduced;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.real.RealRuns;

import org.junit.Test;

public class ReducedSwarmMainTest {
	@Test public void bothNodesStopAtRoundTen() throws Exception {
		RealRuns r = new RealRuns();
		try {
			Param.RealMode = true;
			Param.SpeedUp = 25;
			Param.MaxTime = 300;
			ReducedSwarmMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("ValueToken looping to round 10"));
			assertTrue(out, out.contains("reached round 10, terminating"));
			assertTrue(out, out.contains("All node terminated"));
			assertTrue(out, out.contains("done"));
		} finally {
			r.restore();
		}
	}
}
