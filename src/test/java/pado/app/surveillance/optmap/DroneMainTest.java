package pado.app.surveillance.optmap;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import org.junit.Test;

import pado.api.PadoJob;

public class DroneMainTest {

	/**
	 * README: real mode, four AR.Drones (stand-in) of one engine learn of each other, post their
	 * best placement as control and fly to their cells in each other's controls.
	 */
	@Test(timeout = 60000)
	public void optmap() throws Exception {
		PadoJob run = PadoJob.mode(true, false);
		Param.MaxTime = 12;
		PadoJob job = run.run("src/main/java/pado/app/surveillance/optmap", "pado.app.surveillance.optmap.DroneMain");
		String out = job.printed;
		job.writtenFiles();
		assertTrue(out, out.matches("(?s).*drone\\d+thread3 \\(nodeidx 3\\) reconfig 4 drones \\[0, 0, 0, 0\\] at time .*"));
		assertTrue(out, out.matches("(?s).*drone\\d+thread0 post   ctrl \\[\\d+, \\d+, .*\\.\\.\\. at time .*"));
		assertTrue(out, out.matches("(?s).*drone\\d+thread1 handle ctrl \\[\\d+, .*\\.\\.\\. from drone\\d+thread\\d created at .*"));
		assertTrue(out, out.matches("(?s).*RealFlybehavior - flyto \\d+\\.\\d+, \\d+\\.\\d+, 0\\.0\n.*"));
	}
}
