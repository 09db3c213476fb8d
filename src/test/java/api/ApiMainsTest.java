/*
 * Runs each api example's main method through reflection, with standard output and Log.stdout sent
 * into a buffer. Each run then has to print the event count, both property lines and a final
 * "Done", and write a non-empty logging/trace-0.log. Param.MaxTime and SimEngine.round are static
 * and carry over from one test to the next, so each run resets round and every test's MaxTime
 * change is undone afterwards. Some tests also check the printed text or the trace for an expected
 * result.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts each api main as the README does and checks the summary it prints and the trace it writes. */
public class ApiMainsTest {

	/**
	 * With a logging directory present, beginRound writes the trace there and not into the
	 * temporary directory, so the path the tests read is the one being written.
	 */
	@BeforeClass
	public static void loggingFolder() {
		new File("logging").mkdirs();
	}

	@After
	public void defaults() {
		// The swarm tests lower MaxTime to 300; this puts it back so later tests run with 10000.
		Param.MaxTime = 10000;
	}

	static String runMain(String mainClass) throws Exception {
		// Deleting the old trace first means the length check below can only pass if this run
		// wrote the file.
		new File("logging/trace-0.log").delete();
		// endRound advances round after each round, and beginRound puts round into the file name,
		// so without this reset a second main would write trace-1.log.
		SimEngine.round = 0; // each main starts as a fresh program would
		Method main = Class.forName(mainClass).getDeclaredMethod("main", String[].class);
		main.setAccessible(true);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Log.stdout is rebuilt over the buffer so that Log output is captured too, and the
		// finally block restores both streams even when main throws.
		System.setOut(new PrintStream(buf, true));
		Log.stdout = new PrintWriter(System.out, true);
		try {
			// The cast to Object makes invoke pass the empty array as main's single argument
			// instead of spreading it as varargs.
			main.invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
			Log.stdout = new PrintWriter(out, true);
		}
		String printed = buf.toString();
		assertTrue(mainClass + " printed:\n" + printed, printed.contains("Events processed: "));
		assertTrue(printed.contains("Invariant Property satisfied: "));
		assertTrue(printed.contains("Termination Property satisfied: "));
		// trim drops the empty line printed after "Done".
		assertTrue(printed.trim().endsWith("Done"));
		assertTrue(new File("logging/trace-0.log").length() > 0);
		return printed;
	}

	static String trace() throws Exception {
		return new String(Files.readAllBytes(new File("logging/trace-0.log").toPath()));
	}

	@Test public void adaptivemutex() throws Exception {
		assertTrue(runMain("api.app.adaptivemutex.MutexMain").contains("maximum simulation time reached"));
	}
	@Test public void altmutex() throws Exception { runMain("api.app.altmutex.MutexMain"); }
	@Test public void competition() throws Exception { runMain("api.app.competition.CompetitionMain"); }
	@Test public void computing() throws Exception {
		assertTrue(runMain("api.app.computing.ComputingMain").contains("Termination Property satisfied: true"));
	}
	@Test public void consensus() throws Exception {
		assertTrue(runMain("api.app.consensus.ConsensusMain").contains("Termination Property satisfied: true"));
	}
	@Test public void fishermutex() throws Exception { runMain("api.app.fishermutex.MutexMain"); }
	@Test public void fractionated() throws Exception { runMain("api.app.fractionated.FractionatedMain"); }
	@Test public void lamportmutex() throws Exception {
		assertTrue(runMain("api.app.lamportmutex.MutexMain").contains("Invariant Property satisfied: true"));
	}
	@Test public void mutex1() throws Exception { runMain("api.app.mutex1.MutexMain"); }
	@Test public void mutex2() throws Exception { runMain("api.app.mutex2.MutexMain"); }
	@Test public void mutex3() throws Exception { runMain("api.app.mutex3.MutexMain"); }
	@Test public void mutex4() throws Exception { runMain("api.app.mutex4.MutexMain"); }
	@Test public void optimization() throws Exception { runMain("api.app.optimization.OptimizingMain"); }
	@Test public void scattering() throws Exception { runMain("api.app.scattering.ScatteringMain"); }
	@Test public void sensorrobots() throws Exception { runMain("api.app.sensorrobots.SensorMain"); }
	@Test public void sensors() throws Exception { runMain("api.app.sensors.SensorMain"); }
	@Test public void testing() throws Exception {
		assertTrue(runMain("api.app.testing.TestingMain").contains("Events processed: 10001 - maximum simulation time reached"));
	}
	@Test public void time() throws Exception { runMain("api.app.time.TimerMain"); }

	@Test public void netExample() throws Exception {
		runMain("api.app.net.example.NetSampleMain");
		assertTrue(trace().contains("Place: O Round: 4 Universe: ")); // the fourth loop reaches O
	}

	@Test public void swarmChain() throws Exception {
		// A lower MaxTime ends the swarm run early; the summary must then report that the maximum
		// time was reached.
		Param.MaxTime = 300;
		assertTrue(runMain("api.app.net.swarm.chain.SwarmMain").contains("maximum simulation time reached"));
	}

	@Test public void swarmAlt() throws Exception {
		Param.MaxTime = 300;
		assertTrue(runMain("api.app.net.swarm.alt.SwarmMain").contains("maximum simulation time reached"));
	}

	/**
	 * Conflicting firings are detected and dropped, so the marking stays small and the run reaches
	 * MaxTime in about a second; with conflicts never resolved it takes many minutes.
	 */
	@Test(timeout = 60000) public void oldnetEndsWithConflictsResolved() throws Exception {
		assertTrue(runMain("api.app.oldnet.NetSampleMain").contains("maximum simulation time reached"));
	}
}
