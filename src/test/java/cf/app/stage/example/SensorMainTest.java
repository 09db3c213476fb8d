/*
 * Runs the Stage sensor example twice in simulation. Each run saves the Param fields it touches
 * and, in finally, restores them and deletes test.world. The first run checks the order of the
 * printed steps, and the second reads a report file to check knowledge transfer between robots.
 */
package cf.app.stage.example;

import static org.junit.Assert.assertTrue;

import cf.common.Param;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** Starts the Stage sensor example as the README does: robot 0 drives to (0,0) in the Stage stand-in. */
public class SensorMainTest {

	@Test
	public void robotArrivesAndItsKnowledgeChainFollows() throws Exception {
		boolean real = Param.RealMode, net = Param.UseSimNetwork, broadcast = Param.UseSimBroadcast,
			stage = Param.EnableStage;
		int verbosity = Param.Verbosity;
		Param.RealMode = false;
		Param.UseSimNetwork = true;
		Param.UseSimBroadcast = false;
		Param.Verbosity = 0;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The PrintStream flushes on every println into the buffer; stdout is restored in finally
		// before the asserts, so a failure message still reaches the real console.
		System.setOut(new PrintStream(buf, true));
		try {
			SensorMain.main(new String[0]);
		} finally {
			System.setOut(out);
			Param.RealMode = real;
			Param.UseSimNetwork = net;
			Param.UseSimBroadcast = broadcast;
			Param.EnableStage = stage;
			Param.Verbosity = verbosity;
			new File("test.world").delete();
		}
		String s = buf.toString();
		int arrive = s.indexOf("Arrive"), position = s.indexOf("post position k"),
			image = s.indexOf("Post image k"), pp = s.indexOf("Post pp k");
		// A missing line fails the check: arrive must be at least 0, and every later index must
		// exceed the one before it, so none of them can be -1.
		assertTrue(s, arrive >= 0 && arrive < position && position < image && image < pp);
		assertTrue(s, s.contains("Stage stand-in: quit at 30.0 s"));
	}

	/** With Stage links and Stage transfer, knowledge goes between robots as wifi messages of the stand-in. */
	@Test
	public void knowledgeReachesPeersOverStageWifi() throws Exception {
		boolean real = Param.RealMode, net = Param.UseSimNetwork, broadcast = Param.UseSimBroadcast,
			stage = Param.EnableStage, links = Param.UseStageLinks, transfer = Param.UseStageTransfer;
		int verbosity = Param.Verbosity;
		Param.RealMode = false;
		Param.UseSimNetwork = true;
		Param.UseSimBroadcast = false;
		Param.UseStageLinks = true;
		Param.UseStageTransfer = true;
		Param.Verbosity = 0;
		// The report is looked for in ./logging when that folder exists, and in the system
		// temporary folder otherwise; it is deleted first so that a report left from an earlier
		// run cannot pass the check.
		File report = new File(new File("logging").isDirectory() ? "logging"
			: System.getProperty("java.io.tmpdir"), "report-0.log");
		report.delete();
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
		try {
			SensorMain.main(new String[0]);
		} finally {
			System.setOut(out);
			Param.RealMode = real;
			Param.UseSimNetwork = net;
			Param.UseSimBroadcast = broadcast;
			Param.EnableStage = stage;
			Param.UseStageLinks = links;
			Param.UseStageTransfer = transfer;
			Param.Verbosity = verbosity;
			new File("test.world").delete();
		}
		// robot 4's knowledge base (printed last) holds robot 0's power pack reading
		String r = new String(Files.readAllBytes(report.toPath()));
		int peer = r.indexOf("KnowledgeManager SimKnowledgeManager(RobotNode_4)");
		// The search starts at robot 4's header, so only a power entry printed after that header
		// counts.
		assertTrue(r, peer >= 0 && r.indexOf("PowerKnowledge Creator: PowerpackNode_0", peer) > peer);
	}
}
