package pado.app.mason.surveillance.opt;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import org.junit.Test;

import pado.api.PadoJob;

public class DroneMainTest {

	/** README: MASON mode, four robots place 15 drones on the 8x8 grid; each posts its archive (id 8888) at the end. */
	@Test(timeout = 60000)
	public void opt() throws Exception {
		PadoJob run = PadoJob.mode(false, true);
		Param.MaxTime = 20;
		PadoJob job = run.run("src/main/java/pado/app/mason/surveillance/opt", "pado.app.mason.surveillance.opt.DroneMain");
		String out = job.printed;
		job.writtenFiles();
		assertTrue(out, out.contains("nDrones : 15"));
		assertTrue(out, out.contains("RobotNode3, gen: 80, time: 7.0"));
		assertTrue(out, out.contains(" -END- RobotNode0, node index:  0, proceeded generation: 100"));
		assertTrue(out, out.matches("(?s).*solution is posted 7\\.0+\\d* by RobotNode2 \\(id:8888\\) error\\(MIN\\)=\\d+ sum0\\(MIN\\)=\\d+ sum1\\(MIN\\)=\\d+ .*"));
		assertTrue(out, out.contains("Schedule steps processed: "));
	}
}
