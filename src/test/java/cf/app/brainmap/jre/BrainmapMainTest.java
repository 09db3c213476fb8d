package cf.app.brainmap.jre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cf.real.RealRuns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Swing front end, run by SwingDriver in JVMs of their own on an Xvfb display of this test.
 */
public class BrainmapMainTest {
	private static Process xvfb;
	private static String display;

	@BeforeClass
	public static void startXvfb() throws Exception {
		xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine().trim();
	}

	@AfterClass
	public static void stopXvfb() {
		xvfb.destroy();
	}

	private static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	private static Process driver(File out, int port, String bind, String neighbor, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				"-DUseRealNetwork=true", "-DBroadcastKnowledge=true", "-DSharedPort=" + port,
				"-DBindAddress=" + bind, "-DNeighborHost=" + neighbor, SwingDriver.class.getName()));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out);
		pb.environment().put("DISPLAY", display);
		return pb.start();
	}

	private static String run(Process p, File out) throws Exception {
		assertTrue("driver ended", p.waitFor(150, TimeUnit.SECONDS));
		String s = new String(Files.readAllBytes(out.toPath()));
		assertEquals(s, 0, p.exitValue());
		return s;
	}

	/**
	 * BrainmapMain: create a session, draw a node, leave, join it again from the list, draw a node and an edge,
	 * draw the edge twice more: each "Duplicated Edge" warning stays open until it is closed.
	 */
	@Test
	public void createJoinDraw() throws Exception {
		File out = File.createTempFile("brainmap", ".out");
		String s = run(driver(out, freePort(), "127.0.0.1", "127.0.0.1", "solo"), out);
		assertTrue(s, s.contains("Headless=false"));
		assertTrue(s, s.contains("Init World"));
		assertTrue(s, s.contains("Received-SketchApp ShapeKnowledge-ClosedShape"));
		assertTrue(s, s.contains("Received-SketchApp ShapeKnowledge-Line"));
		assertTrue(s, s.contains("driver: shapes 3"));
	}

	/** Two engines over UDP loopback: a session created in one is listed in the other, its node arrives there. */
	@Test
	public void twoEnginesShareSessionAndShape() throws Exception {
		int port = freePort();
		File hostOut = File.createTempFile("brainmap-host", ".out");
		File guestOut = File.createTempFile("brainmap-guest", ".out");
		Process host = driver(hostOut, port, "127.0.0.1", "127.0.0.2", "host", "Shared");
		try {
			RealRuns.awaitOutput(hostOut, "running in real mode");
			String g = run(driver(guestOut, port, "127.0.0.2", "127.0.0.1", "guest", "Shared"), guestOut);
			String h = new String(Files.readAllBytes(hostOut.toPath()));
			assertTrue(h, h.contains("driver: host drew 1 shape"));
			assertTrue(g, g.contains("driver: guest lists Shared"));
			assertTrue(g, g.contains("Received-SketchApp ShapeKnowledge-ClosedShape"));
			assertTrue(g, g.contains("driver: guest shows 1 shape"));
		} finally {
			host.destroy();
			host.waitFor(10, TimeUnit.SECONDS);
		}
	}
}
