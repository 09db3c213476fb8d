package pado.app.mason.surveillance.optmap;

import static org.junit.Assert.assertTrue;

import cf.api.CyberApplication;
import cf.common.Engine;
import cf.common.Param;

import org.junit.Test;

import pado.api.PadoJob;

public class DroneMainTest {

	/**
	 * README: MASON mode, 15 drones learn of each other (each new one reconfigures the PADO task),
	 * post their best placement as control at the end, carry out each other's and fly to their cells.
	 */
	@Test(timeout = 120000)
	public void optmap() throws Exception {
		PadoJob run = PadoJob.mode(false, true);
		Param.MaxTime = 20;
		PadoJob job = run.run("src/main/java/pado/app/mason/surveillance/optmap", "pado.app.mason.surveillance.optmap.DroneMain");
		String out = job.printed;
		job.writtenFiles();
		assertTrue(out, out.contains("drone0 (nodeidx 0) reconfig 15 drones [0, 1, 10, 11, 12, 13, 14, 2, 3, 4, 5, 6, 7, 8, 9] at time "));
		assertTrue(out, out.matches("(?s).*drone7 post   ctrl \\[\\d+, \\d+, .*\\.\\.\\. at time 7\\.0.*"));
		assertTrue(out, out.matches("(?s).*drone\\d+ handle ctrl \\[\\d+, .*\\.\\.\\. from drone\\d+ created at 7\\.0.*"));
		int moved = 0;
		DroneSimWorld world = (DroneSimWorld) Engine.simworld;
		for (int i = 0; i < DroneSimWorld.NUM_DRONES; i++)
			for (CyberApplication a : world.drone[i].allApplications())
				if (a instanceof DroneApp) {
					DroneApp d = (DroneApp) a;
					// still on a cell centre, but not the one it started on (cell i)
					assertTrue(d.posx() % 12.5 == 6.25 && d.posy() % 12.5 == 6.25);
					if (d.convertCoordinate(d.posx(), d.posy(), d.posz()) != i)
						moved++;
				}
		assertTrue("drones that left their start cell: " + moved, moved > 0);
	}
}
