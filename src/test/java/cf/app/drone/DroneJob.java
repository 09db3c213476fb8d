package cf.app.drone;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DroneRig;

/**
 * Test helper: one drone program started as the README says, in its own JVM and working folder,
 * with the stand-in drones (and the GPS and compass of the first one) of a DroneRig.
 */
class DroneJob {
	static final File ROOT = new File("target/drone-jobs");
	private static int nextAddress = 20;

	final File dir, dev;
	final DroneRig rig;
	final String[] ips;
	final List<String> lines = new ArrayList<String>();
	final List<String> settings = new ArrayList<String>();
	Process process;
	String display;

	/** Addresses on loopback for n drones, new for every call. */
	static synchronized String[] addresses(int n) {
		String[] a = new String[n];
		for (int i = 0; i < n; i++)
			a[i] = "127.0.0." + nextAddress++;
		return a;
	}

	private static int ttys = 0;

	static synchronized int nextTty() {
		return ttys++;
	}

	static int freePort() throws IOException {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A rig of drones at the given addresses, the first at e,n (m) with the given true heading. */
	DroneJob(String name, double e, double n, double heading, String... ips) throws IOException {
		dir = new File(ROOT, name);
		if (dir.exists())
			try (java.util.stream.Stream<java.nio.file.Path> old = Files.walk(dir.toPath())) {
				old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		new File(dir, "logging").mkdirs();
		this.ips = ips;
		int port = freePort();
		// RXTX locks a port by its name, for all programs on this machine
		String tty = "ttyD" + ProcessHandle.current().pid() + "_" + nextTty();
		// the serial port's path must be short for RXTX's native part (about 50 characters at most)
		dev = Files.createTempDirectory("drone").toFile();
		rig = new DroneRig(dev, tty, port, e, n, heading, ips);
		rig.start();
		// each its own temporary folder, where the serial port library unpacks its native part
		settings.addAll(Arrays.asList("-Xmx256m", "-Djava.io.tmpdir=" + dev, "-DRealMode=true", "-DCyberThread=true", "-DMultiQ=true",
				"-DARDronePort=" + port, "-DGPSDevice=" + dev + "/" + tty, "-Dgnu.io.rxtx.SerialPorts=" + dev + "/" + tty,
				"-DCompassProgram=" + dev + "/dcread", "-DCompassCalibrateProgram=" + dev + "/calibrate"));
	}

	/** Starts the main class with the settings and arguments; its output is collected line by line. */
	DroneJob run(String main, String... args) throws IOException {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
		cmd.addAll(settings);
		cmd.add(main);
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
		pb.environment().remove("DISPLAY");   // headless, but where display is set
		if (display != null)
			pb.environment().put("DISPLAY", display);
		process = pb.start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		final File out = new File(dir, "out.txt");
		Thread t = new Thread() {
			@Override public void run() {
				try {
					for (String l; (l = in.readLine()) != null;) {
						synchronized (lines) {
							lines.add(l);
							lines.notifyAll();
						}
						Files.write(out.toPath(), (l + "\n").getBytes(), java.nio.file.StandardOpenOption.CREATE,
								java.nio.file.StandardOpenOption.APPEND);
					}
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Waits until a line containing text has been printed; the index of that line. */
	int await(String text, int seconds) throws InterruptedException {
		return awaitAfter(-1, text, seconds);
	}

	/** Waits for a line containing text after line 'after'. */
	int awaitAfter(int after, String text, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		synchronized (lines) {
			while (true) {
				for (int i = after + 1; i < lines.size(); i++)
					if (lines.get(i).contains(text))
						return i;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					fail(dir.getName() + ": no line with \"" + text + "\" within " + seconds + " s; output in " + dir + "/out.txt");
				lines.wait(left);
			}
		}
	}

	boolean printed(String text) {
		synchronized (lines) {
			for (String l : lines)
				if (l.contains(text))
					return true;
		}
		return false;
	}

	void type(String keys) throws IOException {
		OutputStream o = process.getOutputStream();
		o.write(keys.getBytes());
		o.flush();
	}

	DroneRig.Drone drone(int i) {
		return rig.drones.get(i);
	}

	/** The flight log the program wrote. */
	File flightLog() {
		File[] f = new File(dir, "logging").listFiles((d, name) -> name.startsWith("flightlog-"));
		return f == null || f.length == 0 ? null : f[0];
	}

	void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS))
				process.destroyForcibly().waitFor();
		}
		rig.stop();
		try (java.util.stream.Stream<java.nio.file.Path> old = Files.walk(dev.toPath())) {
			old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException | java.io.UncheckedIOException e) {   // socat removes its links itself
		}
	}
}
