// Plain stand-in for the hardware of the drone programs: AR.Drone quadcopters, and the GPS receiver
// and compass of the computer that flies with the first of them. Nothing here is the project's code.
//
// Each drone answers the UDP commands of the stand-in client library (com.codeminders.ardrone.ARDrone)
// on its own address (e.g. 127.0.0.2, 127.0.0.3) and port ARDronePort: it takes off, lands, tilts,
// climbs and turns as commanded, flies by a simple model, and sends its navigation data (20 a
// second) and, while the client asks for them, JPEG video frames drawn from its state (10 a second).
// With -dir D the first drone also carries the sensors, made in the folder D:
//   D/ttyS0      (or the name given with -tty) a serial port (a pseudo terminal made with socat) with the GPS receiver on its far
//                end: it sends a $GPGGA fix of the drone once a second, or at the rate set by a PMTK220
//                command; like a serial line, it sends only while a program holds the port (it has written to it);
//   D/dcread     the compass reader program: prints the drone's magnetic heading, one line every 0.05 s;
//   D/calibrate  the compass calibration program.
// Start: java standin.DroneRig [-dir D] [-tty name] [-at e,n] [-heading deg] [-port p] [ip ...]
// (RXTX locks a port by its file name: rigs that run at once need different -tty names.)
// -at puts the first drone e metres east and n metres north of 37.453935 N, 122.180417 W.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class DroneRig {

	static final double ORIGIN_LAT = 37.453935, ORIGIN_LON = -122.180417;
	static final double EARTH_RADIUS = 6378137.0, ECCENTRICITY2 = 0.00669437999014;   // WGS84
	static final double MAGNETIC_DECLINATION = 14.0;   // east: magnetic north lies 14 degrees east of true north
	static final double MAX_SPEED = 5.0;       // m/s at full tilt
	static final double MAX_CLIMB = 0.7;       // m/s
	static final double MAX_TURN = 40.0;       // degrees/s
	static final double TAKEOFF_HEIGHT = 1.0;  // m
	static final double STEP = 0.05;           // s

	public final List<Drone> drones = new ArrayList<Drone>();
	private final File dir;
	private final String tty;
	private Process socat;
	private volatile boolean running;
	private volatile boolean gpsListened;
	private volatile long gpsPeriod = 1000;
	private final List<Thread> threads = new ArrayList<Thread>();

	public static void main(String[] args) throws Exception {
		File dir = null;
		String tty = "ttyS0";
		double e = 0, n = 0, heading = 0;
		int port = Integer.getInteger("ARDronePort", 5556);
		List<String> ips = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-dir"))
				dir = new File(args[++i]);
			else if (args[i].equals("-tty"))
				tty = args[++i];
			else if (args[i].equals("-at")) {
				String[] en = args[++i].split(",");
				e = Double.parseDouble(en[0]);
				n = Double.parseDouble(en[1]);
			} else if (args[i].equals("-heading"))
				heading = Double.parseDouble(args[++i]);
			else if (args[i].equals("-port"))
				port = Integer.parseInt(args[++i]);
			else
				ips.add(args[i]);
		}
		final DroneRig rig = new DroneRig(dir, tty, port, e, n, heading, ips.toArray(new String[0]));
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override public void run() {
				rig.stop();
			}
		});
		rig.start();
		synchronized (rig) {
			rig.wait();
		}
	}

	/** The drones are made at once; nothing runs before start(). */
	public DroneRig(File dir, String tty, int port, double e, double n, double heading, String... ips) throws IOException {
		this.dir = dir;
		this.tty = tty;
		for (String ip : ips)
			drones.add(new Drone(ip, port));
		if (drones.isEmpty())   // the sensors still need a body to move with
			drones.add(new Drone(null, port));
		drones.get(0).e = e;
		drones.get(0).n = n;
		drones.get(0).heading = heading;
		drones.get(0).yawZero = heading;
	}

	public void start() throws IOException {
		running = true;
		if (dir != null)
			startSensors();
		for (final Drone d : drones)
			if (d.socket != null)
				thread("drone " + d.ip, new Runnable() {
					public void run() {
						d.serve();
					}
				});
		thread("drone clock", new Runnable() {
			public void run() {
				fly();
			}
		});
		System.out.println("Drone rig ready: " + drones + (dir != null ? ", sensors in " + dir : ""));
	}

	public void stop() {
		running = false;
		for (Drone d : drones)
			if (d.socket != null)
				d.socket.close();
		if (socat != null)
			socat.destroy();
		for (Thread t : threads)
			t.interrupt();
		if (dir != null)   // lets a compass writer that waits for its reader go
			try {
				new java.io.RandomAccessFile(new File(dir, "compass"), "rw").close();
			} catch (IOException e) {
			}
	}

	private void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		threads.add(t);
		t.start();
	}

	private void fly() {
		int tick = 0;
		long last = System.nanoTime();
		while (running) {
			long now = System.nanoTime();
			for (Drone d : drones) {
				d.step((now - last) / 1e9);
				d.sendNavData();
				if (tick % 2 == 0 && System.currentTimeMillis() - d.videoWanted < 2000)
					d.sendVideo();
			}
			last = now;
			tick++;
			try {
				Thread.sleep((long) (STEP * 1000));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// ---------------------------------------------------------------- sensors of the first drone

	private void startSensors() throws IOException {
		dir.mkdirs();
		File port = new File(dir, tty), far = new File(dir, "gps");
		port.delete();
		far.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port.getAbsolutePath(),
				"pty,raw,echo=0,link=" + far.getAbsolutePath()).inheritIO().start();
		for (int i = 0; i < 100 && !(port.exists() && far.exists()); i++)
			sleep(50);
		if (!far.exists())
			throw new IOException("socat made no serial port in " + dir);
		final OutputStream gpsOut = new FileOutputStream(far);
		final InputStream gpsIn = new FileInputStream(far);
		thread("GPS receiver", new Runnable() {
			public void run() {
				while (running) {
					try {
						if (gpsListened)
							gpsOut.write(gga(drones.get(0)).getBytes(StandardCharsets.US_ASCII));
						gpsOut.flush();
					} catch (IOException e) {
						return;
					}
					sleep(gpsPeriod);
				}
			}
		});
		thread("GPS commands", new Runnable() {
			public void run() {
				StringBuilder line = new StringBuilder();
				try {
					for (int c; running && (c = gpsIn.read()) >= 0;) {
						if (c == '\n') {
							System.out.println("GPS stand-in received " + line.toString().trim());
							gpsListened = true;
							if (line.toString().startsWith("$PMTK220,"))   // the update rate, in ms
								gpsPeriod = Long.parseLong(line.substring(9, line.indexOf("*")));
							line.setLength(0);
						} else
							line.append((char) c);
					}
				} catch (IOException e) {
				}
			}
		});
		// the compass talks through a named pipe: headings flow only while its program reads them
		final File compass = new File(dir, "compass");
		compass.delete();
		try {
			new ProcessBuilder("mkfifo", compass.getPath()).inheritIO().start().waitFor();
		} catch (InterruptedException e) {
		}
		thread("compass", new Runnable() {
			public void run() {
				while (running) {
					try (OutputStream out = new FileOutputStream(compass)) {   // waits for the reader
						while (running) {
							double m = ((drones.get(0).heading - MAGNETIC_DECLINATION) % 360 + 360) % 360;
							out.write(String.format(java.util.Locale.ROOT, "%.1f%n", m).getBytes(StandardCharsets.US_ASCII));
							out.flush();
							sleep(50);
						}
					} catch (IOException e) {   // the reader has gone
						sleep(100);
					}
				}
			}
		});
		script(new File(dir, "dcread"), "Stand-in for the compass reader program: prints the magnetic heading of the stand-in drone\n"
				+ "# (sent by standin.DroneRig), one line every 0.05 s, while the program that started it runs.\n"
				+ "cat '" + compass.getAbsolutePath() + "' & c=$!\n"
				+ "while kill -0 $PPID 2>/dev/null && kill -0 $c 2>/dev/null; do sleep 1; done\n"
				+ "kill $c 2>/dev/null\n");
		script(new File(dir, "calibrate"), "Stand-in for the compass calibration program: the stand-in compass needs no calibration.\n"
				+ "echo 'compass calibrated'\n");
	}

	private static void script(File f, String body) throws IOException {
		Files.write(f.toPath(), ("#!/bin/sh\n# " + body).getBytes(StandardCharsets.US_ASCII));
		f.setExecutable(true);
	}

	/** A $GPGGA sentence with the drone's position. */
	static String gga(Drone d) {
		// metres per radian of latitude (meridian) and of longitude (parallel) at the origin
		double s = Math.sin(Math.toRadians(ORIGIN_LAT)), w = 1 - ECCENTRICITY2 * s * s;
		double lat = ORIGIN_LAT + Math.toDegrees(d.n / (EARTH_RADIUS * (1 - ECCENTRICITY2) / Math.pow(w, 1.5)));
		double lon = ORIGIN_LON + Math.toDegrees(d.e / (EARTH_RADIUS / Math.sqrt(w) * Math.cos(Math.toRadians(ORIGIN_LAT))));
		long ms = System.currentTimeMillis() % 86400000L;
		String body = String.format(java.util.Locale.ROOT, "GPGGA,%02d%02d%05.2f,%s,%s,%s,%s,1,08,0.9,%.1f,M,-25.0,M,,",
				ms / 3600000, ms / 60000 % 60, ms % 60000 / 1000.0,
				degreesMinutes(Math.abs(lat), 2), lat >= 0 ? "N" : "S",
				degreesMinutes(Math.abs(lon), 3), lon >= 0 ? "E" : "W", 30 + d.altitude);
		int sum = 0;
		for (char c : body.toCharArray())
			sum ^= c;
		return "$" + body + String.format("*%02X\r\n", sum);
	}

	private static String degreesMinutes(double deg, int width) {
		int d = (int) deg;
		return String.format(java.util.Locale.ROOT, "%0" + width + "d%09.6f", d, (deg - d) * 60);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	// ---------------------------------------------------------------- one drone

	public static class Drone {
		final String ip;
		final DatagramSocket socket;
		volatile SocketAddress client;
		volatile long lastHeard, videoWanted;

		public volatile double e, n, altitude, heading;   // m, m, m, degrees clockwise from true north
		double yawZero;   // the gyro's zero: the heading at power-on
		public volatile String state = "LANDED";   // LANDED, TAKING_OFF, FLYING, LANDING
		public volatile boolean emergency;
		volatile double leftRight, frontBack, climb, turn;
		double battery = 100;
		public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
		public volatile double maxAltitude, travelled, turned;

		Drone(String ip, int port) throws IOException {
			this.ip = ip;
			socket = ip == null ? null : new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ip), port));
		}

		@Override public String toString() {
			return ip == null ? "sensors only" : "drone at " + ip + ":" + socket.getLocalPort();
		}

		void serve() {
			byte[] buf = new byte[1500];
			while (!socket.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(p);
				} catch (IOException ex) {
					return;
				}
				client = p.getSocketAddress();
				lastHeard = System.currentTimeMillis();
				command(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
			}
		}

		synchronized void command(String line) {
			String[] f = line.trim().split(" ");
			if (!f[0].equals("HELLO") && !f[0].equals("MOVE") && !f[0].equals("HOVER"))
				System.out.println("Stand-in drone " + ip + " got " + line);
			if (!f[0].equals("HELLO"))
				commands.add(line);
			else if (f.length > 1 && f[1].equals("VIDEO"))   // the client shows or records the video
				videoWanted = System.currentTimeMillis();
			if (f[0].equals("TAKEOFF")) {
				if ((state.equals("LANDED") || state.equals("LANDING")) && !emergency)   // also while landing
					state = "TAKING_OFF";
			} else if (f[0].equals("LAND")) {
				if (!state.equals("LANDED"))
					state = "LANDING";
			} else if (f[0].equals("HOVER")) {
				leftRight = frontBack = climb = turn = 0;
			} else if (f[0].equals("MOVE")) {
				leftRight = Double.parseDouble(f[1]);
				frontBack = Double.parseDouble(f[2]);
				climb = Double.parseDouble(f[3]);
				turn = Double.parseDouble(f[4]);
			} else if (f[0].equals("EMERGENCY")) {
				emergency = Boolean.parseBoolean(f[1]);
				if (emergency) {   // the motors stop
					state = "LANDED";
					altitude = 0;
				}
			}
		}

		synchronized void step(double dt) {
			if (state.equals("TAKING_OFF")) {
				altitude = Math.min(TAKEOFF_HEIGHT, altitude + 0.5 * dt);
				if (altitude >= TAKEOFF_HEIGHT)
					state = "FLYING";
			} else if (state.equals("LANDING")) {
				altitude = Math.max(0, altitude - 0.5 * dt);
				if (altitude <= 0)
					state = "LANDED";
			} else if (state.equals("FLYING")) {
				double dh = turn * MAX_TURN * dt;
				heading = ((heading + dh) % 360 + 360) % 360;
				turned += Math.abs(dh);
				double forward = -frontBack * MAX_SPEED, right = leftRight * MAX_SPEED;
				double h = Math.toRadians(heading);
				e += (forward * Math.sin(h) + right * Math.cos(h)) * dt;
				n += (forward * Math.cos(h) - right * Math.sin(h)) * dt;
				travelled += Math.hypot(forward, right) * dt;
				altitude = Math.max(0.1, altitude + climb * MAX_CLIMB * dt);
				battery -= 0.05 * dt;
			}
			if (state.equals("LANDED"))
				leftRight = frontBack = climb = turn = 0;
			maxAltitude = Math.max(maxAltitude, altitude);
		}

		private boolean linked() {
			return socket != null && client != null && System.currentTimeMillis() - lastHeard < 2000;
		}

		void sendNavData() {
			if (!linked())
				return;
			String s;
			synchronized (this) {
				double yaw = ((heading - yawZero) % 360 + 540) % 360 - 180;
				double h = Math.toRadians(heading);
				double forward = -frontBack * MAX_SPEED, right = leftRight * MAX_SPEED;
				boolean flying = state.equals("FLYING");
				s = String.format(java.util.Locale.ROOT, "NAV %s %.3f %.2f %.2f %.2f %.3f %.3f %.3f %d %b", state, altitude, yaw,
						frontBack * 12, leftRight * 12, flying ? forward : 0, flying ? right : 0,
						flying ? climb * MAX_CLIMB : 0, (int) battery, emergency);
			}
			send(s.getBytes(StandardCharsets.US_ASCII));
		}

		void sendVideo() {
			if (!linked())
				return;
			BufferedImage im = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			double tilt, roll, alt, hd;
			synchronized (this) {
				tilt = frontBack;
				roll = leftRight;
				alt = altitude;
				hd = heading;
			}
			// the front camera's view: sky over ground, the horizon tilting with the drone
			int y = (int) (120 - tilt * 60 + alt * 10);
			g.setColor(new Color(120, 170, 230));
			g.fillRect(0, 0, 320, 240);
			g.setColor(new Color(90, 140, 60));
			g.fillPolygon(new int[] { 0, 320, 320, 0 }, new int[] { (int) (y + roll * 40), (int) (y - roll * 40), 240, 240 }, 4);
			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(2));
			int x = (int) (160 - ((hd + 540) % 360 - 180) * 4);   // a marker at true north
			g.drawLine(x, 0, x, 240);
			g.drawString(String.format("%s  alt %.2f m  heading %.0f", ip, alt, hd), 8, 16);
			g.dispose();
			try {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write("VID".getBytes(StandardCharsets.US_ASCII));
				ImageIO.write(im, "jpeg", b);
				send(b.toByteArray());
			} catch (IOException ex) {
			}
		}

		private void send(byte[] b) {
			try {
				socket.send(new DatagramPacket(b, b.length, client));
			} catch (IOException ex) {
			}
		}
	}
}
