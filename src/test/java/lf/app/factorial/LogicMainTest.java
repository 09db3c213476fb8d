/*
 * Runs lf.app.factorial.LogicMain in a child JVM with real-mode -D settings and a free UDP port,
 * then checks its exit status and printed lines. The child's output and errors are merged and read
 * to the end. The working directory passed to start decides whether the job's rule files can be
 * found.
 */
package lf.app.factorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the factorial job as the README does, in its own JVM because it ends with System.exit. */
public class LogicMainTest {

	@Rule public TemporaryFolder empty = new TemporaryFolder();

	static Process start(File workingDir) throws Exception {
		int port;
		// Binding to port 0 lets the system pick a free UDP port, and the socket is closed before
		// the child uses it.
		try (DatagramSocket s = new DatagramSocket(0)) { port = s.getLocalPort(); }
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-DRealMode=true", "-DRealTime=true", "-DSpeedUp=10",
				"-DNeighborHost=127.0.0.1", "-DSharedPort=" + port,
				"lf.app.factorial.LogicMain")
				.directory(workingDir).redirectErrorStream(true).start();
	}

	@Test(timeout = 60000)
	public void node1DeliversFactorial15() throws Exception {
		Process p = start(new File("src/main/java/lf/app/factorial"));
		String out;
		try {
			// Reading to the end of the stream before waitFor keeps the child from blocking on a
			// full pipe. destroyForcibly in finally stops it if the read fails or the timeout
			// interrupts the test.
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("Cyber Deliver - factorial(15,1307674368000) node1 at "));
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
	}

	@Test(timeout = 60000)
	public void withoutItsRuleFilesTheJobFails() throws Exception {
		Process p = start(empty.getRoot());
		String out;
		try {
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 1, p.exitValue());
		assertTrue(out, out.contains("Exception in LogicApp constructor: java.io.FileNotFoundException: factorial-fr.pl"));
	}
}
