/*
 * Runs the artificial-physics program through SimRuns.mason(1100) and checks for a move distance
 * from each of RobotNode0 to RobotNode9, exactly ten "posting phase: 1" lines, and the time-limit
 * message.
 */
package cf.app.mason.artificialphysics;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class ArtificialPhysicsMainTest {
	@Test public void allTenRobotsMoveAndEnterTheFirstPhase() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(1100);
			ArtificialPhysicsMain.main(new String[0]);
			String out = r.stdout();
			for (int i = 0; i < 10; i++)
				assertTrue(out, out.contains("RobotNode" + i + "-Move Distance: "));
			assertTrue(out, out.split("posting phase: 1\n", -1).length - 1 == 10);
			assertTrue(out, out.contains("- maximum simulation time reached"));
		} finally {
			r.restore();
		}
	}
}
