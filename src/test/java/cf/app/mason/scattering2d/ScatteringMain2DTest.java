/*
 * Runs the 2D scattering program under MASON until its time limit, then reads the final robot
 * positions from Engine.simworld to check that the robots ended up spread across both axes around
 * 250.
 */
package cf.app.mason.scattering2d;

import static org.junit.Assert.assertTrue;

import cf.common.Engine;
import cf.sim.SimRuns;

import org.junit.Test;

public class ScatteringMain2DTest {
	@Test public void robotsLeaveTheirCommonStartInEveryDirection() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(100);
			ScatteringMain2D.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("- maximum simulation time reached"));
			ScatteringWorld2D world = (ScatteringWorld2D) Engine.simworld;
			boolean left = false, right = false, up = false, down = false;
			for (int i = 0; i < ScatteringWorld2D.NUM_ROBOTS; i++) {
				// The comparisons are strict, so a robot exactly at 250 sets neither flag of that
				// axis; each flag needs some robot to be off that line.
				left |= world.pos[i].posx() < 250;
				right |= world.pos[i].posx() > 250;
				down |= world.pos[i].posy() < 250;
				up |= world.pos[i].posy() > 250;
			}
			assertTrue(left && right && up && down);
		} finally {
			r.restore();
		}
	}
}
