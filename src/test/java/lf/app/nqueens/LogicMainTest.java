package lf.app.nqueens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Starts the nqueens job as the README does, in its own JVM because it ends with System.exit. */
public class LogicMainTest {

	@Test(timeout = 60000)
	public void node1DeliversASafeLayout() throws Exception {
		int port;
		try (DatagramSocket s = new DatagramSocket(0)) { port = s.getLocalPort(); }
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-DRealMode=true", "-DRealTime=true", "-DSpeedUp=10",
				"-DNeighborHost=127.0.0.1", "-DSharedPort=" + port,
				"lf.app.nqueens.LogicMain")
				.directory(new File("src/main/java/lf/app/nqueens")).redirectErrorStream(true).start();
		String out;
		try {
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 0, p.exitValue());
		// the first layout in the order the rules search: queens in columns 2,4,1,3 of rows 1..4
		assertTrue(out, out.contains("Cyber Deliver - safe_layout([1,2,3,4],[2,4,1,3]) node1 at "));
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
	}
}
