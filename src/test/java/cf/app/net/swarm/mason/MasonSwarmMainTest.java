/*
 * Checks two runs of the MASON swarm net program. With MASON enabled, it checks the marking
 * message and the black token marks left on the field at the end. With EnableMason off, the
 * program must only print the settings it needs and never start a simulation.
 */
package cf.app.net.swarm.mason;

import static org.junit.Assert.assertTrue;

import cf.common.Engine;
import cf.common.Param;
import cf.sim.SimRuns;

import java.awt.Color;

import org.junit.Test;

import sim.portrayal.simple.OvalPortrayal2D;

public class MasonSwarmMainTest {
	@Test public void theNetRunsAndItsFieldShowsOnlyTheCurrentTokens() throws Exception {
		SimRuns r = new SimRuns();
		try {
			r.mason(200);
			MasonSwarmMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("Marking contains 2 tokens"));
			assertTrue(out, out.contains("- maximum simulation time reached"));
			// the black token marks of earlier markings are all taken off the field
			int marks = 0;
			// Every OvalPortrayal2D painted black in the environment field counts as one token
			// mark.
			for (Object o : ((MasonSwarmWorld) Engine.simworld).environment.allObjects)
				if (o instanceof OvalPortrayal2D && ((OvalPortrayal2D) o).paint == Color.black)
					marks++;
			// Zero marks fails as well, so the field must still show at least one current token.
			assertTrue("marks: " + marks, marks >= 1 && marks <= 2);
		} finally {
			r.restore();
		}
	}

	@Test public void withoutMasonItOnlyTellsWhatToSet() throws Exception {
		SimRuns r = new SimRuns();
		try {
			Param.EnableMason = false;
			MasonSwarmMain.main(new String[0]);
			String out = r.stdout();
			assertTrue(out, out.contains("requires Param.RealMode = false and Param.EnableMason = true"));
			assertTrue(out, !out.contains("Running simulation"));
		} finally {
			r.restore();
		}
	}
}
