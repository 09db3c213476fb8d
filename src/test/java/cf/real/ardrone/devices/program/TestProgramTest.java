/*
 * Runs the test flight program's main in real mode, MaxTime 6 at SpeedUp 3, and checks in the
 * captured output that setup, four executes at level 1 and finish print in order, then its
 * finished event and "done".
 */
package cf.real.ardrone.devices.program;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.real.RealRuns;

import org.junit.Test;

public class TestProgramTest {
	@Test public void theProgramRunsItsFourStepsAndReportsItsEnd() throws Exception {
		RealRuns r = new RealRuns();
		try {
			Param.RealMode = true;
			Param.MaxTime = 6;
			Param.SpeedUp = 3;
			TestProgram.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("Setup\nExecute 1 at level 1\nExecute 2 at level 1\nExecute 3 at level 1\nExecute 4 at level 1\nFinish\n"));
			assertTrue(out, out.contains("Handle Event: cf.real.ardrone.devices.program.FlightProgramFinishedEvent"));
			assertTrue(out, out.contains("done"));
		} finally {
			r.restore();
		}
	}
}
