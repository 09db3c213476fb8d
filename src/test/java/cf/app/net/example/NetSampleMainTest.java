/*
 * Runs the net sample in real mode for MaxTime 6 at SpeedUp 3, then checks that the run stopped at
 * its time limit and that the trace shows transitions firing, new markings and zero violations.
 */
package cf.app.net.example;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.real.RealRuns;

import org.junit.Test;

public class NetSampleMainTest {
	@Test public void theLoopNetsFireAndLogTheirMarkings() throws Exception {
		RealRuns r = new RealRuns();
		try {
			Param.RealMode = true;
			Param.MaxTime = 6;
			Param.SpeedUp = 3;
			NetSampleMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("maximum time reached"));
			String trace = r.trace();
			assertTrue(trace.contains("firing transition"));
			assertTrue(trace.contains("new marking"));
			assertTrue(trace.contains("violations = 0"));
		} finally {
			r.restore();
		}
	}
}
