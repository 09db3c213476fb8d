package cf.real;

import cf.common.Engine;
import cf.common.Param;
import cf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper for real-time runs: keeps and restores Param (RealEngine changes several fields),
 * captures System.out and Log.stdout, picks a free UDP port, starts a peer engine in a second JVM on 127.0.0.2,
 * and reads this engine's trace.
 */
public class RealRuns {
	private final Map<Field, Object> saved = new HashMap<Field, Object>();
	private final PrintWriter savedStdout = Log.stdout;
	private final PrintStream savedOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<Process> peers = new ArrayList<Process>();
	public final int port;

	public RealRuns() throws Exception {
		for (Field f : Param.class.getFields())
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				saved.put(f, f.get(null));
		PrintStream ps = new PrintStream(out, true);
		System.setOut(ps);
		Log.stdout = new PrintWriter(ps, true);
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		// what other tests may have left set
		Param.CyberThread = Param.MultiQ = Param.UseComputerTime = Param.UseRealNetwork = false;
		Param.BroadcastKnowledge = Param.EnableMason = Param.EnableStage = false;
		Param.SpeedUp = 1;
		Param.MaxTime = 10000;
		Param.SharedPort = port;
		Param.BindAddress = "127.0.0.1";
		Param.NeighborHost = "127.0.0.2";
	}

	/** Starts {@code main} in another JVM bound to 127.0.0.2 with 127.0.0.1 as its neighbour. */
	public Process peer(String main, String... settings) throws Exception {
		return start(command(main, "127.0.0.2", "127.0.0.1", settings)
				.redirectOutput(File.createTempFile("peer", ".out")));
	}

	/** A command that runs {@code main} in another JVM bound to {@code bind}. */
	public ProcessBuilder command(String main, String bind, String neighbor, String... settings) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-DSharedPort=" + port);
		cmd.add("-DBindAddress=" + bind);
		cmd.add("-DNeighborHost=" + neighbor);
		for (String s : settings)
			cmd.add(s);
		cmd.add(main);
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}

	/** Starts the command; restore() ends it. */
	public Process start(ProcessBuilder b) throws Exception {
		Process p = b.start();
		peers.add(p);
		return p;
	}

	/**
	 * Waits until the file holds the text. A second engine is started only after the first prints
	 * "running in real mode": engine ids come from a clock seed, so two engines started in the same
	 * millisecond share one and take each other for themselves.
	 */
	public static void awaitOutput(File out, String text) throws Exception {
		for (int i = 0; i < 300 && !new String(Files.readAllBytes(out.toPath())).contains(text); i++)
			Thread.sleep(100);
	}

	public String stdout() {
		return out.toString();
	}

	public String trace() throws Exception {
		String home = new File("logging").isDirectory() ? "logging" : System.getProperty("java.io.tmpdir");
		return new String(Files.readAllBytes(new File(home, "trace-" + Engine.myEngineId() + ".log").toPath()));
	}

	public void restore() throws Exception {
		for (Process p : peers)
			p.destroy();
		Log.stdout = savedStdout;
		System.setOut(savedOut);
		for (Map.Entry<Field, Object> e : saved.entrySet())
			e.getKey().set(null, e.getValue());
	}
}
