/*
 * Runs DSEMain in this JVM through PadoJob in real mode, with MaxTime 12 and a free UDP port. It
 * checks the printed generations, convergence rate, each node's end and the final archive size.
 */
package pado.app.dse;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import java.net.DatagramSocket;

import org.junit.Test;

import pado.api.PadoJob;

public class DSEMainTest {

	/** README: real mode, two islands size the decoder's buffers and share archive members. */
	@Test(timeout = 60000)
	public void dse() throws Exception {
		PadoJob run = PadoJob.mode(true, false);
		Param.MaxTime = 12;
		// A socket on port 0 yields a free port, which is closed before the job binds it.
		DatagramSocket free = new DatagramSocket(0);
		Param.SharedPort = free.getLocalPort();
		free.close();
		PadoJob job = run.run("src/main/java/pado/app/dse", "pado.app.dse.DSEMain");
		String out = job.printed;
		assertTrue(out, out.contains("node1, gen: 180, time: "));
		assertTrue(out, out.contains("node2 Global Convergence Rate: "));
		assertTrue(out, out.contains("node1 TOTAL STEP EXPIRED"));
		assertTrue(out, out.contains(" -END- node2, node index:  2, proceeded generation: 200"));
		assertTrue(out, out.contains("final archive size : "));
		assertTrue(out, out.contains("Events processed: "));
	}
}
