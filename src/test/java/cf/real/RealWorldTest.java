package cf.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.common.Engine;
import cf.common.KnowledgeBase;
import cf.common.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The UDP path: hellos, and items that come in once, twice, older or newer. */
public class RealWorldTest {
	static class Item extends ApplicationKnowledge {
		private static final long serialVersionUID = 1L;
		Item(double creationTime) { super("far", creationTime, Double.POSITIVE_INFINITY); }
	}

	static class Recorder extends CyberApp {
		/**
		 * The engine thread appends while the test thread reads, hence a copy-on-write list.
		 */
		final List<Double> seen = new CopyOnWriteArrayList<Double>();
		Recorder(CyberNode node) { super(node); }
		@Override public void handleKnowledge(ApplicationKnowledge k) { if (k instanceof Item) seen.add(k.creationTime()); }
	}

	RealRuns runs;
	RealWorld world;
	Recorder app;
	Thread engine;
	DatagramSocket peer;

	@Before public void start() throws Exception {
		runs = new RealRuns();
		Param.UseRealNetwork = true;
		Param.MaxTime = 2;
		engine = new Thread() {
			@Override public void run() {
				try {
					new RealEngine() {
						@Override public RealWorld createRealWorld() {
							world = new RealWorld();
							RealNode node = new RealNode(world, "near");
							app = new Recorder(node);
							world.setNetworkNode(node);
							return world;
						}
					}.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		engine.start();
		// Waits up to 100 times 20 ms for the world and its local socket, so the first datagram
		// sent has a socket to arrive at.
		for (int i = 0; i < 100 && (world == null || world.socket_local() == null); i++)
			Thread.sleep(20);
		peer = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 0));
		peer.setSoTimeout(3000);
	}

	@After public void stop() throws Exception {
		engine.join(10000);
		peer.close();
		runs.restore();
	}

	void send(Object o) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(b);
		out.writeObject(o);
		out.close();
		peer.send(new DatagramPacket(b.toByteArray(), b.size(), InetAddress.getByName("127.0.0.1"), runs.port));
	}

	Object receive() throws Exception {
		// 70000 bytes is more than the largest UDP payload, 65507 bytes, so no received object is
		// cut short.
		DatagramPacket p = new DatagramPacket(new byte[70000], 70000);
		peer.receive(p);
		return new ObjectInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength())).readObject();
	}

	static KnowledgeBase kb(double creationTime) {
		KnowledgeBase kb = new KnowledgeBase();
		kb.add(new Item(creationTime));
		return kb;
	}

	@Test public void aHelloIsAnsweredAndTheSenderBecomesANeighbourWithItsId() throws Exception {
		// A bare Long is a hello carrying the sender's engine id; any datagram that is not a Long
		// reply is skipped.
		send(Long.valueOf(42));
		Object reply = receive();
		while (!(reply instanceof Long))
			reply = receive();
		assertEquals(Engine.myEngineId(), ((Long) reply).longValue());
		assertEquals(1, world.neighbors().size());
		assertEquals(42, world.neighbors().get(0).CyberEngineId());
		// The neighbour is recorded with the id from the hello and the port the hello came from.
		assertEquals(peer.getLocalPort(), world.neighbors().get(0).ipList().get(0).port());
	}

	@Test public void aReceivedItemIsAppliedOnceAndOlderOnesNotAtAll() throws Exception {
		send(kb(5.0));
		send(kb(5.0));
		send(kb(4.0));
		send(kb(6.0));
		// Waits up to 2 s for two items, then 200 ms more, so a third one applied late would still
		// show up.
		for (int i = 0; i < 100 && app.seen.size() < 2; i++)
			Thread.sleep(20);
		Thread.sleep(200);
		// The second 5.0 is a duplicate and 4.0 is older than what is stored, so only 5.0 and 6.0
		// reach the app, and 6.0 is all the shared base keeps.
		assertEquals("[5.0, 6.0]", app.seen.toString());
		assertEquals(1, world.kb_shared().size());
		assertEquals(6.0, world.kb_shared().get(0).creationTime(), 0);
	}
}
