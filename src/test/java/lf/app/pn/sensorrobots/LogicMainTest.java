package lf.app.pn.sensorrobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Starts the pn sensor robots job as the README does, in its own JVM: robot 1 walks from a to d,
 * its camera takes the image there, it walks back into contact with robot 0, which gets the image.
 */
public class LogicMainTest {

	@Test(timeout = 600000)
	public void robot0GetsTheImageOfPlaceD() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-DUseSimNetwork=true", "-DMaxTime=200", "-DVerbosity=0",
				"lf.app.pn.sensorrobots.LogicMain")
				.directory(new File("src/main/java/lf/app/pn/sensorrobots")).redirectErrorStream(true).start();
		String out;
		try {
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("Cyber Move - positionNode1 move from e to d at "));
		assertTrue(out, out.contains("Cyber Takesnapshot - cameraNode1 d at "));
		assertTrue(out, out.contains("Cyber Move - positionNode1 move from e to b at "));
		assertTrue(out, out.matches("(?s).*Cyber Deliver - rawImage\\('[0-9.]+',d\\) robotNode0 at .*"));
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
		assertTrue(out, out.contains("maximum simulation time reached"));
	}
}
