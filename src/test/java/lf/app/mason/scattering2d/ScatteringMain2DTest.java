package lf.app.mason.scattering2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Starts the MASON scattering job as the README does, in its own JVM and headless: the ten robots
 * move apart and a robot with no other robot near it gets its delivery.
 */
public class ScatteringMain2DTest {

	@Test(timeout = 600000)
	public void robotsMoveApartAndGetDelivered() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				"-DEnableMason=true", "-DUseSimNetwork=true", "-DMaxTime=30", "-DVerbosity=0",
				"lf.app.mason.scattering2d.ScatteringMain2D")
				.directory(new File("src/main/java/lf/app/mason/scattering2d")).redirectErrorStream(true).start();
		String out;
		try {
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.matches("(?s).*Cyber Move - positionNode[0-9] move to \\([0-9.-]+,[0-9.-]+\\) at .*"));
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
		assertTrue(out, out.matches("(?s).*(robotNode[0-9]) Fact\\([0-9.]+, \\1, TR\\(delivered\\(0\\.0,[0-9.]+,1\\.0,"
				+ "scattered\\([0-9.]+,[0-9.]+\\),\\1\\)\\.\\).*"));
		assertTrue(out, out.contains("maximum simulation time reached"));
	}
}
