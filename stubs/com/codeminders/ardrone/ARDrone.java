// Stand-in for the AR.Drone client library (javadrone), which is not served. Written from its
// callers in this project: it talks to a drone over UDP (a stand-in drone: standin.DroneRig) with
// one text command per datagram, and decodes the drone's navigation data ("NAV ...") for the
// NavDataListeners and its JPEG video frames ("VID" + JPEG), which it asks for while it has
// DroneVideoListeners, for those.
// The drone's UDP port is the system property ARDronePort (default 5556, the AR.Drone's command port).
package com.codeminders.ardrone;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class ARDrone {

	public enum LED { BLINK_ORANGE, DOUBLE_MISSILE }

	public enum Animation { VZ_DANCE }

	public enum ConfigOption {
		OUTDOOR("control:outdoor");

		final String key;

		ConfigOption(String key) {
			this.key = key;
		}
	}

	private final InetAddress address;
	private final int port;
	private DatagramSocket socket;
	private final List<NavDataListener> navListeners = new CopyOnWriteArrayList<NavDataListener>();
	private final List<DroneVideoListener> imageListeners = new CopyOnWriteArrayList<DroneVideoListener>();
	private volatile NavData latest;
	private boolean combinedYawMode = false;

	public ARDrone(InetAddress address) {
		this.address = address;
		this.port = Integer.getInteger("ARDronePort", 5556);
	}

	public void addNavDataListener(NavDataListener l) {
		navListeners.add(l);
	}

	public void addImageListener(DroneVideoListener l) {
		imageListeners.add(l);
		try {
			if (socket != null)
				send("HELLO VIDEO");   // the video starts at once
		} catch (IOException e) {
		}
	}

	/** Opens the link: the receiver, and a keep-alive that tells the drone where to send to. */
	public synchronized void connect() throws IOException {
		if (socket != null)
			return;
		socket = new DatagramSocket();
		Thread receiver = new Thread("ARDrone receiver " + address.getHostAddress()) {
			@Override public void run() {
				receive();
			}
		};
		receiver.setDaemon(true);
		receiver.start();
		Thread keepAlive = new Thread("ARDrone keep-alive " + address.getHostAddress()) {
			@Override public void run() {
				while (!socket.isClosed()) {
					try {
						send(imageListeners.isEmpty() ? "HELLO" : "HELLO VIDEO");
						Thread.sleep(500);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		keepAlive.setDaemon(true);
		keepAlive.start();
	}

	/** Waits until the drone's first navigation data has arrived; IOException after the timeout. */
	public void waitForReady(long timeoutMillis) throws IOException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (this) {
			while (latest == null) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new IOException("Timeout: no navigation data from the drone at " + address.getHostAddress());
				try {
					wait(left);
				} catch (InterruptedException e) {
					throw new IOException("Interrupted while waiting for the drone", e);
				}
			}
		}
	}

	public void trim() throws IOException {
		send("FTRIM");
	}

	public void takeOff() throws IOException {
		send("TAKEOFF");
	}

	public void land() throws IOException {
		send("LAND");
	}

	public void hover() throws IOException {
		send("HOVER");
	}

	/** Tilts and speeds as fractions in [-1,1]: right tilt, front-back tilt (negative: forward), climb, turn (positive: clockwise). */
	public void move(float leftRight, float frontBack, float vertical, float turn) throws IOException {
		send("MOVE " + clamp(leftRight) + " " + clamp(frontBack) + " " + clamp(vertical) + " " + clamp(turn));
	}

	private static float clamp(float v) {
		return Math.max(-1f, Math.min(1f, v));
	}

	public void playLED(LED led, float frequency, int duration) throws IOException {
		send("LED " + led + " " + frequency + " " + duration);
	}

	public void playAnimation(Animation animation, int duration) throws IOException {
		send("ANIM " + animation + " " + duration);
	}

	public void clearEmergencySignal() throws IOException {
		send("EMERGENCY false");
	}

	public void sendEmergencySignal() throws IOException {
		send("EMERGENCY true");
	}

	public void setConfigOption(String key, String value) throws IOException {
		send("CONFIG " + key + " " + value);
	}

	public void setConfigOption(ConfigOption option, String value) throws IOException {
		setConfigOption(option.key, value);
	}

	public boolean isCombinedYawMode() {
		return combinedYawMode;
	}

	public boolean isEmergencyMode() {
		NavData d = latest;
		return d != null && d.isEmergency();
	}

	private void send(String command) throws IOException {
		if (socket == null)
			throw new IOException("ARDrone: not connected to " + address.getHostAddress());
		byte[] b = command.getBytes(StandardCharsets.US_ASCII);
		socket.send(new DatagramPacket(b, b.length, address, port));
	}

	private void receive() {
		byte[] buf = new byte[65536];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				if (!p.getAddress().equals(address))
					continue;
				String head = new String(p.getData(), 0, Math.min(3, p.getLength()), StandardCharsets.US_ASCII);
				if (head.equals("NAV")) {
					NavData d = NavData.parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
					synchronized (this) {
						latest = d;
						notifyAll();
					}
					for (NavDataListener l : navListeners)
						l.navDataReceived(d);
				} else if (head.equals("VID") && !imageListeners.isEmpty()) {
					BufferedImage im = ImageIO.read(new ByteArrayInputStream(p.getData(), 3, p.getLength() - 3));
					if (im == null)
						continue;
					int w = im.getWidth(), h = im.getHeight();
					int[] rgb = im.getRGB(0, 0, w, h, null, 0, w);
					for (DroneVideoListener l : imageListeners)
						l.frameReceived(0, 0, w, h, rgb, 0, w);
				}
			} catch (Exception e) {
				if (!socket.isClosed())
					System.err.println("ARDrone - " + e);
			}
		}
	}
}
