/*
 * Starts a private Xvfb, paints a gradient puzzle image into a temporary folder and launches two
 * JigsawUser processes on that display. The joiner starts first, and the creator starts once the
 * joiner prints that it runs in real mode. Both output files are polled until the joiner reports
 * the merge and the creator its post-merge count, and then both are checked.
 */
package cf.app.jigsaw;

import static org.junit.Assert.assertTrue;

import cf.real.RealRuns;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Two jigsaw engines under a private Xvfb: a merge made in one shows in the other's window. */
public class JigsawMainTest {
	@Test public void aMergeInOneEngineShowsInTheOther() throws Exception {
		RealRuns r = new RealRuns();
		// With -displayfd 1, Xvfb prints the display number it picked to its standard output, and
		// the readLine below blocks until that number appears.
		Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24").start();
		try {
			String display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine().trim();
			File dir = Files.createTempDirectory("jigsaw").toFile();
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setPaint(new java.awt.GradientPaint(0, 0, Color.red, 400, 300, Color.blue));
			g.fillRect(0, 0, 400, 300);
			ImageIO.write(image, "png", new File(dir, "puzzle.png"));
			String[] s = { "-DUseRealNetwork=true", "-DBroadcastKnowledge=true", "-DEnableBroadcast=true", "-DMaxTime=90" };
			// The two commands mirror each other: each engine gets its own address first and its
			// peer's second.
			ProcessBuilder join = r.command("cf.app.jigsaw.JigsawUser", "127.0.0.2", "127.0.0.1", s).directory(dir);
			ProcessBuilder create = r.command("cf.app.jigsaw.JigsawUser", "127.0.0.1", "127.0.0.2", s).directory(dir);
			join.command().add("join");
			create.command().add("create");
			join.environment().put("DISPLAY", display);
			create.environment().put("DISPLAY", display);
			File joinOut = new File(dir, "join.out"), createOut = new File(dir, "create.out");
			r.start(join.redirectOutput(joinOut));
			RealRuns.awaitOutput(joinOut, "running in real mode");
			r.start(create.redirectOutput(createOut));
			String c = "", j = "";
			// Polls every 100 ms for at most 900 rounds, about 90 s in line with MaxTime=90, and
			// stops early once both marker lines are present; the asserts run in either case.
			for (int i = 0; i < 900 && !(j.contains("merge arrived") && c.contains("after the merge")); i++, Thread.sleep(100)) {
				j = new String(Files.readAllBytes(joinOut.toPath()));
				c = new String(Files.readAllBytes(createOut.toPath()));
			}
			assertTrue(c, c.contains("assemblies after the merge: 3"));
			assertTrue(j, j.contains("puzzle heard of: test"));
			assertTrue(j, j.contains("merge arrived: test: "));
		} finally {
			xvfb.destroy();
			r.restore();
		}
	}
}
