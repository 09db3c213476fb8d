package pado.api;

import cf.common.Param;
import cf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a pado main as the README does: its job folder's files (param, inputs/...) are copied into
 * the working directory for the run and removed afterwards, with the log/ and snapshot/ files
 * the run wrote. Param fields the run or its engine changes are put back.
 */
public class PadoJob {

	static final String[] ENGINE_FIELDS = { "RealMode", "RealTime", "EnableMason", "EnableStage", "MaxTime",
			"SharedKnowledgeBase", "UseSimNetwork", "Rounds", "SharedPort", "NeighborHost", "BindAddress", "UseRealNetwork",
			"UseComputerTime", "CyberThread", "MultiQ", "SpeedUp" };

	/** Output written while main ran; files under log/ and snapshot/ are in {@link #written}. */
	public String printed;
	public List<File> written = new ArrayList<File>();

	Object[] saved = new Object[ENGINE_FIELDS.length];

	/**
	 * Keeps the Param fields a run may change, then sets the engine mode: real or simulated, MASON
	 * or not, single engine, one thread, simulation clock. The test sets the rest, then calls run.
	 */
	public static PadoJob mode(boolean realMode, boolean enableMason) throws Exception {
		PadoJob job = new PadoJob();
		for (int i = 0; i < job.saved.length; i++)
			job.saved[i] = Param.class.getField(ENGINE_FIELDS[i]).get(null);
		Param.RealMode = realMode;
		Param.EnableMason = enableMason;
		Param.EnableStage = Param.UseRealNetwork = Param.UseComputerTime = Param.CyberThread = Param.MultiQ = false;
		Param.SpeedUp = 1.0;
		return job;
	}

	public PadoJob run(String jobFolder, String mainClass) throws Exception {
		PadoJob job = this;
		List<File> copied = new ArrayList<File>();
		List<File> before = listing();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			copy(new File(jobFolder), new File("."), copied);
			System.setOut(new PrintStream(buf, true));
			Log.stdout = new PrintWriter(System.out, true);
			Method main = Class.forName(mainClass).getDeclaredMethod("main", String[].class);
			main.setAccessible(true);
			main.invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
			Log.stdout = new PrintWriter(out, true);
			for (int i = 0; i < saved.length; i++)
				Param.class.getField(ENGINE_FIELDS[i]).set(null, saved[i]);
			job.printed = buf.toString();
			for (File f : listing())
				if (!before.contains(f))
					job.written.add(f);
			for (int i = copied.size() - 1; i >= 0; i--)
				copied.get(i).delete();
		}
		return job;
	}

	/**
	 * Starts the main as its own engine (another java process) in a fresh copy of the job's folder,
	 * with the given -D settings.
	 */
	public static Started start(String jobFolder, String mainClass, String... settings) throws IOException {
		Started st = new Started();
		st.dir = Files.createTempDirectory("pado").toFile();
		copy(new File(jobFolder), st.dir, new ArrayList<File>());
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (String s : settings)
			cmd.add("-D" + s);
		cmd.add(mainClass);
		st.process = new ProcessBuilder(cmd).directory(st.dir).redirectErrorStream(true)
				.redirectOutput(new File(st.dir, "out.txt")).start();
		return st;
	}

	public static class Started {
		Process process;
		File dir;

		/** Waits for the engine to end; what it printed. Its folder is deleted. */
		public String finish() throws Exception {
			process.waitFor();
			String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
			delete(dir);
			return out;
		}

		static void delete(File f) {
			if (f.isDirectory())
				for (File g : f.listFiles())
					delete(g);
			f.delete();
		}
	}

	/** Contents of the files the run wrote, in one string; the files are deleted. */
	public String writtenFiles() throws IOException {
		StringBuilder s = new StringBuilder();
		for (File f : written) {
			s.append(f.getPath()).append('\n').append(new String(Files.readAllBytes(f.toPath())));
			f.delete();
		}
		new File("log").delete(); // only if empty
		new File("snapshot").delete();
		return s.toString();
	}

	static List<File> listing() {
		List<File> l = new ArrayList<File>();
		for (String d : new String[] { "log", "snapshot" })
			if (new File(d).isDirectory())
				for (File f : new File(d).listFiles())
					l.add(f);
		return l;
	}

	/** Copies the job's data files (not its sources); the copies, folders after their files, go to copied. */
	static void copy(File from, File to, List<File> copied) throws IOException {
		for (File f : from.listFiles()) {
			File t = new File(to, f.getName());
			if (f.isDirectory()) {
				boolean made = t.mkdir();
				if (made)
					copied.add(t);
				copy(f, t, copied);
			} else if (!f.getName().endsWith(".java")) {
				Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
				copied.add(t);
			}
		}
	}
}
