/*
 * Runs the 3D scattering program under MASON until its time limit, then checks from the world's
 * final positions that on each of x, y and z some robot ended below 50 and some above.
 */
package cf.app.mason.scattering3d;

import static org.junit.Assert.assertTrue;

import cf.common.Engine;
import cf.sim.SimRuns;

import org.junit.Test;

public class ScatteringMain3DTest {
	@Test public void robotsLeaveTheirCommonStartOnEveryAxis() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(100);
			ScatteringMain3D.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("- maximum simulation time reached"));
			ScatteringWorld3D world = (ScatteringWorld3D) Engine.simworld;
			boolean[] below = new boolean[3], above = new boolean[3];
			for (int i = 0; i < ScatteringWorld3D.NUM_ROBOTS; i++) {
				double[] p = { world.pos[i].posx(), world.pos[i].posy(), world.pos[i].posz() };
				for (int a = 0; a < 3; a++) {
					// Index a is 0 for x, 1 for y and 2 for z; a coordinate of exactly 50 sets
					// neither flag of its axis.
					below[a] |= p[a] < 50;
					above[a] |= p[a] > 50;
				}
			}
			for (int a = 0; a < 3; a++)
				assertTrue("axis " + a, below[a] && above[a]);
		} finally {
			r.restore();
		}
	}
}
