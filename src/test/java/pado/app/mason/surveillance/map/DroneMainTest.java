package pado.app.mason.surveillance.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.common.Param;

import java.net.DatagramSocket;

import org.junit.Test;

import pado.api.PADOParam;
import pado.api.PadoJob;

public class DroneMainTest {

	/**
	 * README: the map engine (127.0.0.2) and a paropt engine (127.0.0.1) on loopback; the map
	 * retargets on the first posted solution and prints its controls at its time or generation limit.
	 */
	@Test(timeout = 120000)
	public void map() throws Exception {
		PadoJob run = PadoJob.mode(true, false);
		DatagramSocket free = new DatagramSocket(0);
		int port = free.getLocalPort();
		free.close();
		PadoJob.Started paropt = PadoJob.start("src/main/java/pado/app/mason/surveillance/paropt",
				"pado.app.mason.surveillance.paropt.DroneMain", "RealMode=true", "UseRealNetwork=true", "MaxTime=20",
				"BindAddress=127.0.0.1", "NeighborHost=127.0.0.2", "SharedPort=" + port);
		Param.UseRealNetwork = true;
		Param.MaxTime = 30;  // past the app's TIME_LIMIT of 20, with room for a slow machine
		Param.BindAddress = "127.0.0.2";
		Param.NeighborHost = "127.0.0.1";
		Param.SharedPort = port;
		PadoJob job = run.run("src/main/java/pado/app/mason/surveillance/map", "pado.app.mason.surveillance.map.DroneMain");
		String posted = paropt.finish();
		String out = job.printed;
		job.writtenFiles();
		assertTrue(posted, posted.contains("solution is posted "));
		int maps = out.indexOf("node0 maps using ");
		assertTrue(out, maps >= 0 && out.substring(maps).matches("(?s)node0 maps using [0-9.]+ by node[01] \\(id:8888\\) error.*"));
		// a fast machine reaches the param's generation limit before the 20 s time limit
		assertTrue(out, Math.max(out.indexOf("node0 MEET TIME LIMIT"), out.indexOf("node0 TOTAL STEP EXPIRED")) > maps);
		assertTrue(out, out.indexOf("node0 control to position [") > maps);
	}

	/** The map engine's neighbour is the facilitator host that its param names. */
	@Test
	public void facilitatorIsReadFromParam() {
		String host = PADOParam.NEIGHBOR_FACILITATOR;
		PADOParam.NEIGHBOR_FACILITATOR = "localhost";
		try {
			assertEquals("localhost", new DroneWorld().neighbors().get(0).name());
		} finally {
			PADOParam.NEIGHBOR_FACILITATOR = host;
		}
	}
}
