/*
 * Runs the multi-robot TSP main once in simulation, with the simulated network and quiet logging,
 * and captures all it prints; that text must show the optimiser start, a schedule, an arrival at
 * each of ten cities, the return home and the total distance.
 */
package cf.app.stage.mtsp;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Starts the multi-robot TSP as the README does (stage_city10mini.tsp in the working directory): the
 * robots get schedules from their optimiser nodes, visit every city and go home.
 */
public class MTSPMainTest {

	@Test
	public void robotsVisitEveryCityAndFinish() throws Exception {
		// Each Param field touched here is saved first and put back in the finally block even if
		// main throws; EnableStage is only saved, so whatever the run sets it to does not reach
		// later tests.
		boolean real = Param.RealMode, net = Param.UseSimNetwork, stage = Param.EnableStage;
		int verbosity = Param.Verbosity;
		Param.RealMode = false;
		Param.UseSimNetwork = true;
		Param.Verbosity = 0;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			MTSPMain.main(new String[0]);
		} finally {
			System.setOut(out);
			Param.RealMode = real;
			Param.UseSimNetwork = net;
			Param.EnableStage = stage;
			Param.Verbosity = verbosity;
			new File("test.world").delete();
		}
		String s = buf.toString();
		String tail = s.substring(Math.max(0, s.length() - 3000));
		assertTrue(tail, s.contains(": start new qea") && s.contains("my new schedule: "));
		for (int city = 1; city <= 10; city++)
			assertTrue("city " + city, s.contains("Arrive at " + city + "\u001b[27m"));
		assertTrue(tail, s.contains("My schedule is finished, go back to initial position"));
		assertTrue(tail, s.contains("TOTAL TRAVEL DISTANCE: "));
	}
}
