/*
 * Runs the TSP mains as separate JVMs through RealRuns, each with a fresh temporary directory as
 * its working directory and its output sent to a file there, then checks the output and the files
 * the mains write. setUp makes a new helper and directory for each test; tearDown ends every
 * process started and puts Param back.
 */
package cf.app.tsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.real.RealRuns;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The TSP mains, each in its own JVM in a fresh working directory (they write there). */
public class TspJobsTest {
	RealRuns r;
	File dir;

	@Before public void setUp() throws Exception {
		r = new RealRuns();
		dir = Files.createTempDirectory("tsp").toFile();
	}

	@After public void tearDown() throws Exception {
		r.restore();
	}

	/**
	 * The process gets a deadline in seconds and the test fails if it is still running then; the
	 * returned text holds stdout and stderr together, since the command merges them.
	 */
	String run(String main, int seconds, String... settings) throws Exception {
		File out = new File(dir, main + ".out");
		Process p = r.start(r.command(main, "127.0.0.1", "127.0.0.1", settings).directory(dir).redirectOutput(out));
		assertTrue(main + " did not end", p.waitFor(seconds, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(out.toPath()));
	}

	/**
	 * Polls every 50 ms up to 100 times, about 5 s, and reports whether the file exists by then.
	 */
	static boolean appears(File f) throws InterruptedException {
		for (int i = 0; i < 100 && !f.exists(); i++)
			Thread.sleep(50);
		return f.exists();
	}

	@Test public void genWritesTwentyCities() throws Exception {
		run("cf.app.tsp.Gen", 20);
		List<String> lines = Files.readAllLines(new File(dir, "a280.random.tsp").toPath());
		assertEquals(20, lines.size());
		for (int i = 0; i < 20; i++) {
			// Each line is "index x y"; only the index, x's lower bound 100 and y's upper bound
			// 150 are checked.
			String[] t = lines.get(i).split(" ");
			assertEquals("" + i, t[0]);
			assertTrue(Double.parseDouble(t[1]) >= 100 && Double.parseDouble(t[2]) < 150);
		}
	}

	@Test public void neatoDrawsTheCities() throws Exception {
		run("cf.app.tsp.Gen", 20);
		// The tour file comes from the tsp folder under the test's own working directory, not the
		// temporary one.
		Files.copy(new File("tsp/a280.opt.tour").toPath(), new File(dir, "a280.opt.tour").toPath());
		String out = run("cf.app.tsp.neato_graph_test", 20);
		assertTrue(out, out.contains("gif generated: o.gif"));
		String dot = new String(Files.readAllBytes(new File(dir, "o.gif.dot").toPath()));
		assertTrue(dot, dot.contains("19 [ pos = \""));
		assertTrue(appears(new File(dir, "o.gif.gif")));
	}

	@Test public void theNodesSolveTheToursAndReport() throws Exception {
		// a smaller city file than Gen's, so that the five steps are short
		Files.write(new File(dir, "a280.random.tsp").toPath(),
				"0 110 120\n1 140 105\n2 125 145\n3 101 149\n4 133 130\n5 120 100\n".getBytes());
		String out = run("cf.app.tsp.OptimizingTSPMain", 60, "-DRealMode=true", "-DSpeedUp=20", "-DMaxTime=400");
		assertTrue(out, out.contains("<<<<< NEW INTER QEA EVENT STARTED, step: 4"));
		for (int k = 1; k <= 8; k++) {
			assertTrue(out, out.contains("# result of node" + k + " time: "));
			assertTrue(new File(dir, "Result_node" + k + "_1").exists());
		}
		assertTrue(out, out.contains("node1 distance min. : "));
		assertTrue(out, out.contains("done"));
		File[] dots = dir.listFiles((d, n) -> n.startsWith("mtsp_sol_") && n.endsWith(".dot"));
		assertTrue(dots.length > 0);
		// The gif checked is the one named after the first solution dot file found, whichever that
		// is.
		String gif = dots[0].getName().replace(".dot", ".gif");
		assertTrue(gif, appears(new File(dir, gif)));
	}
}
