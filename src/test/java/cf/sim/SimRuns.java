package cf.sim;

import cf.common.Param;
import cf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper for simulation runs: keeps and restores Param, sets the plain-simulation modes,
 * captures System.out and Log.stdout, and reads the trace the run wrote to logging/.
 */
public class SimRuns {
	private final Map<Field, Object> saved = new HashMap<Field, Object>();
	private final PrintWriter savedStdout = Log.stdout;
	private final PrintStream savedOut = System.out;
	private final int savedVerbosity = Log.Verbosity;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public SimRuns() throws Exception {
		for (Field f : Param.class.getFields())
			saved.put(f, f.get(null));
		PrintStream ps = new PrintStream(out, true);
		System.setOut(ps);
		Log.stdout = new PrintWriter(ps, true);
		new File("logging").mkdirs();
		// what other tests may have left set
		Param.RealMode = Param.RealTime = Param.EnableMason = Param.EnableStage = false;
		Param.CyberThread = Param.MultiQ = Param.UseRealNetwork = Param.UseSimNetwork = false;
		Param.UseSimBroadcast = Param.SharedKnowledgeBase = false;
		Param.Rounds = 1;
		Param.MaxTime = 10000;
	}

	/** MASON mode without a window or trace lines, up to maxTime. */
	public void mason(double maxTime) {
		System.setProperty("java.awt.headless", "true");
		Log.Verbosity = 0;
		Param.EnableMason = true;
		Param.MaxTime = maxTime;
	}

	public String stdout() {
		return out.toString();
	}

	/** The trace written last: that of the round just run. */
	public String trace() throws Exception {
		File last = null;
		for (File f : new File("logging").listFiles())
			// trace-<round>.log; a real engine's trace (trace-<engine id>.log) may still be written by a peer
			if (f.getName().matches("trace-\\d{1,6}\\.log") && (last == null || f.lastModified() >= last.lastModified()))
				last = f;
		return new String(Files.readAllBytes(last.toPath()));
	}

	public static int count(String s, String part) {
		int n = 0;
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1))
			n++;
		return n;
	}

	public void restore() throws Exception {
		Log.stdout = savedStdout;
		Log.Verbosity = savedVerbosity;
		System.setOut(savedOut);
		for (Map.Entry<Field, Object> e : saved.entrySet())
			e.getKey().set(null, e.getValue());
	}
}
