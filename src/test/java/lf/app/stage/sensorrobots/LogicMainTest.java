package lf.app.stage.sensorrobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Starts the Stage sensor robots job as the README does, in its own JVM, on the Stage stand-in:
 * robot 1 drives from (1,1) to the motion at (50,50), its camera takes the image there and robot 0
 * gets it.
 */
public class LogicMainTest {

	@Test(timeout = 600000)
	public void robot0GetsTheImageOfTheMotion() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target").getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"),
				"-DUseSimNetwork=true", "-DVerbosity=0",
				"lf.app.stage.sensorrobots.LogicMain")
				.directory(new File("src/main/java/lf/app/stage/sensorrobots")).redirectErrorStream(true).start();
		String out;
		try {
			out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
		} finally {
			p.destroyForcibly();
		}
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
		assertTrue(out, out.matches("(?s).*robotNode0 Fact\\([0-9.]+, robotNode0, TR\\(delivered\\(0\\.0,[0-9.]+,1\\.0,"
				+ "rawImage\\('[0-9.]+','\\(50\\.0,50\\.0\\)'\\),robotNode0\\)\\.\\).*"));
		assertTrue(out, out.contains("Stage stand-in: quit at 500.0 s"));
	}
}
