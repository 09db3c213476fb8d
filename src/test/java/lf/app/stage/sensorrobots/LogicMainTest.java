package lf.app.stage.sensorrobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the Stage sensor robots job as the README does, in its own JVM, on the Stage stand-in:
 * robot 1 drives from (1,1) to the motion at (50,50), its camera takes the image there and robot 0
 * gets it.
 */
public class LogicMainTest {

	@Rule public TemporaryFolder empty = new TemporaryFolder();

	static Process start(File workingDir) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target").getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"),
				"-DUseSimNetwork=true", "-DVerbosity=0",
				"lf.app.stage.sensorrobots.LogicMain")
				.directory(workingDir).redirectErrorStream(true).start();
	}

	static String output(Process p) throws Exception {
		try {
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return out;
		} finally {
			p.destroyForcibly();
		}
	}

	@Test(timeout = 600000)
	public void robot0GetsTheImageOfTheMotion() throws Exception {
		Process p = start(new File("src/main/java/lf/app/stage/sensorrobots"));
		String out = output(p);
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("<-------------- Mission Accomplished ------------->"));
		assertTrue(out, out.matches("(?s).*robotNode0 Fact\\([0-9.]+, robotNode0, TR\\(delivered\\(0\\.0,[0-9.]+,1\\.0,"
				+ "rawImage\\('[0-9.]+','\\(50\\.0,50\\.0\\)'\\),robotNode0\\)\\.\\).*"));
		assertTrue(out, out.contains("Stage stand-in: quit at 500.0 s"));
	}

	/** The stand-in's JVM ends with status 1 when a rule file is missing, and so does the main. */
	@Test(timeout = 600000)
	public void withoutItsRuleFilesTheJobFails() throws Exception {
		Process p = start(empty.getRoot());
		String out = output(p);
		assertEquals(out, 1, p.exitValue());
		assertTrue(out, out.contains("Exception in LogicApp constructor: java.io.FileNotFoundException: "));
	}
}
