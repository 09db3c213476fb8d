/*
 * Starts every drone program at once in startAll, each as a DroneJob with its own drone addresses
 * and its e, n and heading values. Each test then waits for its job's printed lines with await and
 * awaitAfter and checks the drone state the job records; stopAll stops every job in the shared
 * list. Two groups are linked engines on a shared UDP port: the abort tool with a ScratchPadApp
 * peer, and a two-engine artificial-physics swarm. One test serializes a JPEG inside this JVM, and
 * the log viewer test reuses the waypoint job's flight log on a separate Xvfb display.
 */
package cf.app.drone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.util.video.JPEG;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.Picture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drone programs, each started as the README says (its own JVM, RealMode, CyberThread and
 * MultiQ set) against stand-in drones, GPS and compass. They take a while to start (the program
 * configures the GPS for about 9 s), so all are started at once and each test waits for its own.
 */
public class DroneAppsTest {
	/**
	 * Holds every job made through job and the log viewers added by hand, so stopAll reaches each
	 * of them.
	 */
	static final List<DroneJob> jobs = new ArrayList<DroneJob>();
	static DroneJob scratch, landing, side, single, multi, waypoint, gps, enu, compass, video, multiVideo, remote,
			abort, abortPeer, apA, apB;

	/**
	 * The job goes into jobs before it runs, so stopAll still stops it if startAll fails later.
	 */
	static DroneJob job(String name, double e, double n, double heading, String... ips) throws Exception {
		DroneJob j = new DroneJob(name, e, n, heading, ips);
		jobs.add(j);
		return j;
	}

	@BeforeClass
	public static void startAll() throws Exception {
		String[] ip;
		// addresses(n) gives n drone addresses; each program receives them after its "real"
		// argument.
		ip = DroneJob.addresses(1);
		scratch = job("scratchpad", 0, 0, 0, ip).run("cf.app.drone.ScratchPadApp", "real", ip[0]);
		ip = DroneJob.addresses(1);
		landing = job("landing", 0, 0, 0, ip);
		landing.drone(0).state = "FLYING";   // the drone is in the air when the landing tool starts
		landing.drone(0).altitude = 1.5;
		landing.run("cf.app.drone.LandingApp", "real", ip[0]);
		ip = DroneJob.addresses(1);
		side = job("sideflight", 0, 0, 0, ip).run("cf.app.drone.SideFlightTestApp", "0.2", "0", "0", "0", "real", ip[0]);
		ip = DroneJob.addresses(1);
		single = job("single", 0, 0, 0, ip).run("cf.app.drone.SingleDroneApp", "real", ip[0]);
		ip = DroneJob.addresses(2);
		multi = job("multi", 0, 0, 0, ip).run("cf.app.drone.MultiDroneApp", "real", ip[0], ip[1]);
		// the goal (7,-3.7) lies 3.4 m away, at a bearing of 119 degrees
		ip = DroneJob.addresses(1);
		// From the calibrated (4,-2), the goal is 3 m east and 1.7 m south: √(9 + 2.89) ≈ 3.4 m,
		// and atan2(3, −1.7) ≈ 119°, so a heading of 110 leaves about a 9° turn.
		waypoint = job("waypoint", 0, 0, 110, ip).run("cf.app.drone.ENUWaypointApp", "real", "-c", "4,-2,0", ip[0]);
		// about 8 m from the target of GPSTestApp (37.42263 N, 122.175768 W), facing it
		ip = DroneJob.addresses(1);
		gps = job("gpstest", 405, -3470, 115, ip).run("cf.app.drone.GPSTestApp", "real", ip[0]);
		ip = DroneJob.addresses(1);
		enu = job("enutest", 0, 0, 35, ip).run("cf.app.drone.ENUTestApp", "real", ip[0]);
		ip = DroneJob.addresses(1);
		compass = job("compasstest", 0, 0, 20, ip).run("cf.app.drone.CompassTestApp", "real", ip[0]);
		ip = DroneJob.addresses(1);
		video = job("video", 0, 0, 0, ip).run("cf.app.drone.SingleDroneVideoApp", "real", ip[0]);
		ip = DroneJob.addresses(2);
		multiVideo = job("multivideo", 0, 0, 0, ip).run("cf.app.drone.MultiDroneVideoApp", "real", ip[0], ip[1]);
		ip = DroneJob.addresses(1);
		remote = job("remote", 0, 0, 0, ip).run("cf.app.drone.RemoteControlApp", "real", ip[0]);
		// two engines on this machine: the abort tool (no drone: dummy) and a drone program that obeys it
		String[] engines = DroneJob.addresses(2);
		// Each linked pair gets its own fresh port, so the abort pair and the swarm pair do not
		// hear each other.
		String port = "-DSharedPort=" + DroneJob.freePort();
		ip = DroneJob.addresses(1);
		abortPeer = job("abortpeer", 0, 0, 0, ip);
		abortPeer.settings.add("-DUseRealNetwork=true");
		abortPeer.settings.add(port);
		abortPeer.settings.add("-DBindAddress=" + engines[0]);
		abortPeer.settings.add("-DNeighborHost=" + engines[1]);
		abortPeer.run("cf.app.drone.ScratchPadApp", "real", ip[0]);
		abortPeer.await("running in real mode", 60);  // engine ids come from a ms clock seed: start apart
		// This job is given no drone addresses, and its test waits for the tool's dummy-mode line.
		abort = job("abort", 0, 0, 0);
		abort.settings.add("-DUseRealNetwork=true");
		abort.settings.add(port);
		abort.settings.add("-DBindAddress=" + engines[1]);
		// Bind and neighbour addresses are crossed: each engine binds one address and names the
		// other as its neighbour.
		abort.settings.add("-DNeighborHost=" + engines[0]);
		abort.run("cf.app.drone.DroneAbortApp", DroneJob.addresses(1)[0]);
		// a swarm of two engines, 5 m apart
		engines = DroneJob.addresses(2);
		port = "-DSharedPort=" + DroneJob.freePort();
		// Calibrated positions 5 m apart on the first axis, one per engine.
		String[] at = { "0,0,0", "5,0,0" };
		for (int i = 0; i < 2; i++) {
			ip = DroneJob.addresses(1);
			DroneJob ap = job("ap" + i, 0, 0, 0, ip);
			ap.settings.addAll(java.util.Arrays.asList("-DUseRealNetwork=true", port, "-DBindAddress=" + engines[i],
					"-DNeighborHost=" + engines[1 - i]));
			ap.run("cf.app.drone.swarm.artificialphysics.ArtificialPhysicsMain", "real", "-c", at[i], ip[0]);
			// The first swarm engine must be running before the second starts, as with the abort
			// pair.
			if (i == 0)
				(apA = ap).await("running in real mode", 60);
			else
				apB = ap;
		}
	}

	@AfterClass
	public static void stopAll() throws Exception {
		for (DroneJob j : jobs)
			j.stop();
	}

	@Test
	public void scratchPadAppRunsAfterCalibration() throws Exception {
		scratch.await("First GPS info received", 60);
		scratch.await("Skip to Calibrate ENU", 60);
		scratch.await("Running scratch pad app", 60);
	}

	@Test
	public void landingAppLandsTheDrone() throws Exception {
		landing.await("RealFlybehavior - Landing", 90);
		// Polls up to 100 × 100 ms, about 10 s, because the recorded state may change after the
		// landing line is printed.
		for (int i = 0; i < 100 && !landing.drone(0).state.equals("LANDED"); i++)
			Thread.sleep(100);
		assertEquals("LANDED", landing.drone(0).state);
	}

	@Test
	public void sideFlightGoesRight() throws Exception {
		// The printed tuple echoes the four numbers given to SideFlightTestApp in startAll.
		side.await("Go! (0.2, 0.0, 0.0), 0.0", 90);
		side.await("Landing", 30);
		assertTrue("flew right: e = " + side.drone(0).e, side.drone(0).e > 2);
	}

	@Test
	public void singleDroneAppTakesOffAndLands() throws Exception {
		// await returns a position in the output; awaitAfter searches only past it, so the takeoff
		// line must follow step 1.
		int step1 = single.await("Performing Step 1", 90);
		single.awaitAfter(step1, "RealFlybehavior - Takeoff", 10);
		single.await("Performing Step 2", 30);
		assertTrue(single.drone(0).maxAltitude >= 1.0);
	}

	@Test
	public void multiDroneAppSetsTwoAltitudes() throws Exception {
		int step8 = multi.await("Performing Step 8", 90);
		// Two landing lines after step 8, one per drone, the second within 10 s of the first.
		int land = multi.awaitAfter(step8, "RealFlybehavior - Landing", 120);
		multi.awaitAfter(land, "RealFlybehavior - Landing", 10);
		assertTrue(multi.drone(0).maxAltitude > 0.65);
		assertTrue(multi.drone(1).maxAltitude > 0.65);
	}

	@Test
	public void enuWaypointAppReachesTheGoal() throws Exception {
		waypoint.await("Calibrate current ENU as (4.0,-2.0,0.0)", 90);
		waypoint.await("Made it!", 90);
		waypoint.await("Landing FINISH", 30);
		waypoint.await("Terminate ENUWaypointApp.", 10);
		assertTrue(waypoint.drone(0).travelled > 1);
	}

	@Test
	public void gpsTestAppFliesToItsTarget() throws Exception {
		gps.await("Home position determined", 90);
		gps.await("Returning home", 30);
		gps.await("Made it!", 90);
		gps.await("RealFlybehavior - Landing", 10);
	}

	@Test
	public void enuTestAppTurnsAndFliesToTheTarget() throws Exception {
		enu.await("Average compass reading (n = 10)", 90);
		int fly = enu.await("Current distance", 90);
		enu.awaitAfter(fly, "RealFlybehavior - Landing", 60);
		assertTrue(enu.drone(0).travelled > 4);
	}

	@Test
	public void compassTestAppFacesNorthSouthEastWest() throws Exception {
		// The order is checked in sequence: N, then for each of S, E and W a "Faced." line
		// followed by the next prompt, then a final "Faced." and the landing.
		int at = compass.await("Time to face N", 90);
		for (String next : new String[] { "S", "E", "W" }) {
			at = compass.awaitAfter(at, "Faced.", 60);
			at = compass.awaitAfter(at, "Time to face " + next, 10);
		}
		at = compass.awaitAfter(at, "Faced.", 60);
		compass.awaitAfter(at, "RealFlybehavior - Landing", 10);
		assertTrue(compass.drone(0).turned > 300);
	}

	@Test
	public void singleDroneVideoAppSavesSnapshotAndVideo() throws Exception {
		video.await("Taking snapshot.", 90);
		video.await("Recorded", 60);
		video.await("Recording finished.", 30);
		// Both the saved snapshot and frame 20 of the recorded video must be 320 pixels wide.
		BufferedImage snapshot = ImageIO.read(new File(video.dir, "snapshot.jpg"));
		assertEquals(320, snapshot.getWidth());
		Picture frame = FrameGrab.getFrameFromFile(new File(video.dir, "drone_video.mp4"), 20);
		assertEquals(320, frame.getWidth());
	}

	/** A picture is Serializable: it crosses an object stream with its image. */
	@Test
	public void pictureCrossesAnObjectStream() throws Exception {
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		// The mask drops the alpha byte that getRGB adds for an opaque image, so only the 24-bit
		// colour written here is compared.
		image.setRGB(2, 1, 0xff8000);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new JPEG(image));
		out.close();
		JPEG copy = (JPEG) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(0xff8000, copy.data.getRGB(2, 1) & 0xffffff);
	}

	@Test
	public void multiDroneVideoAppRecordsTwoVideos() throws Exception {
		multiVideo.await("Beginning recording for 15 seconds.", 90);
		multiVideo.await("Recording finished.", 120);
		// Frame 10 of each drone's video must be 240 pixels high, and no recording may report zero
		// frames.
		for (String f : new String[] { "drone_video.mp4", "drone2_video.mp4" })
			assertEquals(240, FrameGrab.getFrameFromFile(new File(multiVideo.dir, f), 10).getHeight());
		assertTrue(!multiVideo.printed("Recorded 0 frames"));
	}

	@Test
	public void remoteControlAppFliesByKeys() throws Exception {
		remote.await("Finish CalibrateENUProgram", 90);
		Thread.sleep(1500);
		remote.type("t");
		// The drone must report FLYING before the next keys are typed; polls up to about 10 s.
		for (int i = 0; i < 100 && !remote.drone(0).state.equals("FLYING"); i++)
			Thread.sleep(100);
		remote.type("5w");
		Thread.sleep(1000);
		remote.type(" l");
		remote.await("RealFlybehavior - Landing", 10);
		remote.type("\u001b");
		assertTrue(remote.process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, remote.process.exitValue());
		assertTrue("flew forward: n = " + remote.drone(0).n, remote.drone(0).n > 1);
	}

	@Test
	public void droneAbortAppMakesThePeerLand() throws Exception {
		abort.await("Dummy mode active, no connection needed", 90);
		abort.await("ABORTING DRONE MISSION", 60);
		abortPeer.await("EMERGENCY - ABORT ABORT ABORT", 60);
		abortPeer.await("RealFlybehavior - Landing", 10);
		// Half a second for LAND to appear among the drone's recorded commands after the landing
		// line.
		Thread.sleep(500);
		assertTrue(abortPeer.drone(0).commands.contains("LAND"));
	}

	@Test
	public void artificialPhysicsSwarmTakesOffAndMoves() throws Exception {
		for (DroneJob ap : new DroneJob[] { apA, apB }) {
			ap.await("Finish TakeOffProgram", 90);
			ap.await("Move Distance", 60);
			ap.await("Create GoToProgram", 30);
		}
		// Ten seconds of flight before both drones' altitude, turning and travel are read.
		Thread.sleep(10000);
		// both fly; a move of more than 2 m (the GoTo's goal radius) turns the drone and flies it there
		assertTrue(apA.drone(0).maxAltitude >= 1 && apB.drone(0).maxAltitude >= 1);
		assertTrue(apA.drone(0).turned + apA.drone(0).travelled + apB.drone(0).turned + apB.drone(0).travelled > 1);
	}

	@Test
	public void logViewerShowsAFlightLog() throws Exception {
		// Up to 180 s, because this test needs the waypoint flight finished and its log written.
		waypoint.await("Terminate ENUWaypointApp.", 180);
		File log = waypoint.flightLog();
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains(",POSITION,"));
		// A second Xvfb on display :95; the loop waits up to 5 s for its socket file to appear.
		Process x = new ProcessBuilder("Xvfb", ":95").start();
		for (int i = 0; i < 50 && !new File("/tmp/.X11-unix/X95").exists(); i++)
			Thread.sleep(100);
		try {
			DroneJob viewer = new DroneJob("logviewer", 0, 0, 0);
			jobs.add(viewer);
			viewer.display = ":95";
			viewer.run("cf.app.drone.LogViewer", log.getAbsolutePath());
			// a log with one position that ends in a control: no position lies after its start time
			List<String> lines = Files.readAllLines(log.toPath());
			File one = new File(log.getParentFile(), "one-position.log");
			// one-position.log holds the first POSITION line and then the first CONTROL line of
			// the flight log.
			Files.write(one.toPath(), Arrays.asList(lines.stream().filter(l -> l.contains(",POSITION,")).findFirst().get(),
					lines.stream().filter(l -> l.contains(",CONTROL,")).findFirst().get()));
			DroneJob single = new DroneJob("logviewer-single", 0, 0, 0), all = new DroneJob("logviewer-all", 0, 0, 0);
			jobs.add(single);
			jobs.add(all);
			single.display = all.display = ":95";
			// The same two-line log is opened with and without -m.
			single.run("cf.app.drone.LogViewer", "-m", one.getAbsolutePath());
			all.run("cf.app.drone.LogViewer", one.getAbsolutePath());
			viewer.await("Post-correction", 30);
			single.await("Post-correction", 30);
			all.await("Post-correction", 30);
			Thread.sleep(3000);   // the windows open
			// None of the three viewers may print an exception once its window has had time to
			// open.
			assertTrue(!viewer.printed("Exception"));
			assertTrue(!single.printed("Exception"));
			assertTrue(!all.printed("Exception"));
		} finally {
			// Only the display is stopped here; the viewer jobs are in jobs, so stopAll stops
			// them.
			x.destroy();
		}
	}
}
