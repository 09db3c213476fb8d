/*
 * Runs the paropt drone placement program through PadoJob and checks its printed output for the
 * drone count, node1's progress, node0's end report and a solution posted by node1.
 */
package pado.app.mason.surveillance.paropt;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import org.junit.Test;

import pado.api.PadoJob;

public class DroneMainTest {

	/** README: two islands place 15 drones on the 8x8 grid; each posts its archive (id 8888) at the end. */
	@Test(timeout = 60000)
	public void paropt() throws Exception {
		PadoJob run = PadoJob.mode(true, false);
		Param.MaxTime = 14;
		PadoJob job = run.run("src/main/java/pado/app/mason/surveillance/paropt", "pado.app.mason.surveillance.paropt.DroneMain");
		String out = job.printed;
		job.writtenFiles();
		assertTrue(out, out.contains("nDrones : 15"));
		assertTrue(out, out.contains("node1, gen: 80, time: "));
		assertTrue(out, out.contains(" -END- node0, node index:  0, proceeded generation: 100"));
		// The posting time is matched as any run of digits and dots, so the check holds whenever
		// node1 posts.
		assertTrue(out, out.matches("(?s).*solution is posted [0-9.]+ by node1 \\(id:8888\\) error\\(MIN\\)=\\d+ sum0\\(MIN\\)=\\d+ sum1\\(MIN\\)=\\d+ .*"));
	}
}
