package cf.app.cfchat.example;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cf.real.RealRuns;

import org.junit.Test;

public class ChatExampleMainTest {

	private static Process engine(File out, int port, String bind, String neighbor, String msg) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "-DUseRealNetwork=true", "-DBroadcastKnowledge=true",
				"-DSharedPort=" + port, "-DBindAddress=" + bind, "-DNeighborHost=" + neighbor,
				ChatExampleMain.class.getName(), msg, "6").redirectErrorStream(true).redirectOutput(out).start();
	}

	/** A message posted by one engine is shown by a second engine on this machine. */
	@Test
	public void messageArrivesAtSecondEngine() throws Exception {
		int port;
		// Binding port 0 and closing at once gives a port that was free a moment ago; the two
		// engines then bind it themselves.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		File outA = File.createTempFile("chat-a", ".out");
		File outB = File.createTempFile("chat-b", ".out");
		Process b = engine(outB, port, "127.0.0.2", "127.0.0.1", "");
		// B must be running in real mode before A starts, or A's message could go out before B is
		// listening.
		RealRuns.awaitOutput(outB, "running in real mode");
		Process a = engine(outA, port, "127.0.0.1", "127.0.0.2", "hello");
		assertTrue(a.waitFor(60, TimeUnit.SECONDS));
		assertTrue(b.waitFor(60, TimeUnit.SECONDS));
		String sa = new String(Files.readAllBytes(outA.toPath()));
		String sb = new String(Files.readAllBytes(outB.toPath()));
		// \S+ captures whatever id A printed, so the check on B needs no fixed id.
		Matcher m = Pattern.compile("chat node (\\S+)").matcher(sa);
		assertTrue(sa, m.find());
		assertTrue(sb, sb.contains("chat: hello (from " + m.group(1) + ")"));
		assertTrue(sb, sb.contains("done"));
	}
}
