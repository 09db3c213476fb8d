package cf.real;

import cf.api.ApplicationKnowledge;
import cf.common.CyberThread;
import cf.common.Engine;
import cf.common.Event;
import cf.common.KnowledgeBase;
import cf.common.Model;
import cf.common.Param;
import cf.common.World;
import cf.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A world whose engines meet over UDP. Network nodes send the knowledge base to the neighbour
 * engines; the receiver thread hands each incoming item to the first network node.
 * <p>
 * Engines tell each other their engine id in a hello datagram (a Long), sent to every neighbour at
 * start and answered by an engine that learns a new id. A datagram from an address that is no
 * neighbour yet adds that sender as a neighbour.
 * <p>
 * Addresses: the socket is bound to {@link Param#BindAddress} (empty: all local addresses) on
 * {@link Param#SharedPort}. Every neighbour name is pointed at {@link Param#NeighborHost} unless
 * that is empty; then the names are looked up as given, and broadcasts go to the local subnets.
 */
public class RealWorld extends World {
	private static final long serialVersionUID = 1L;

	private LinkedList<RealNode> allNetworkNodes = new LinkedList<RealNode>();
	private NeighborList neighbors = new NeighborList();
	private transient DatagramSocket socket;
	private transient Thread receiver;

	/** Marks the node as a network node: it sends and receives over UDP. */
	public void setNetworkNode(RealNode node) {
		node.setNetworkNode();
		if (!allNetworkNodes.contains(node))
			allNetworkNodes.add(node);
	}

	/**
	 * Adds a neighbour engine by host name or IP, reached on {@link Param#SharedPort}. Called while
	 * the world is built, before the logs are open.
	 */
	public void addNeighbor(String host) {
		host = host.trim();
		if (host.isEmpty())
			return;
		NeighborInfo n = new NeighborInfo(host);
		try {
			if (!Param.NeighborHost.isEmpty())
				n.ipList().add(new IPInfo(InetAddress.getByName(Param.NeighborHost), Param.SharedPort));
			else
				for (InetAddress ip : InetAddress.getAllByName(host))
					n.ipList().add(new IPInfo(ip, Param.SharedPort));
		} catch (Exception e) {
			Log.stderr.println("RealWorld.addNeighbor - unknown host " + host + " - " + e);
			return;
		}
		neighbors.add(n);
	}

	public LinkedList<RealNode> allNetworkNodes() {
		return allNetworkNodes;
	}

	public NeighborList neighbors() {
		return neighbors;
	}

	public DatagramSocket socket_local() {
		return socket;
	}

	/**
	 * The addresses a broadcast goes to: {@link Param#NeighborHost} if set, else the broadcast
	 * address of every local subnet.
	 */
	public List<InetAddress> broadcastIP() {
		List<InetAddress> list = new ArrayList<InetAddress>();
		try {
			if (!Param.NeighborHost.isEmpty()) {
				list.add(InetAddress.getByName(Param.NeighborHost));
				return list;
			}
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements())
				for (InterfaceAddress ia : nis.nextElement().getInterfaceAddresses())
					if (ia.getBroadcast() != null && !list.contains(ia.getBroadcast()))
						list.add(ia.getBroadcast());
		} catch (Exception e) {
			Log.stderr.println("RealWorld.broadcastIP - " + e);
		}
		return list;
	}

	/**
	 * Opens the socket and starts the receiver (with {@link Param#UseRealNetwork}), creates the
	 * executor and cyber threads as SimWorld does, and initializes the models.
	 */
	@Override
	public void initialize() {
		if (Param.UseRealNetwork)
			openNetwork();
		if (Param.CyberThread && Param.MultiQ) {
			Engine.cyberThreadExecutor = Executors.newFixedThreadPool(allModels.size());
			for (Model n : allModels)
				Engine.cyberThreadExecutor.execute(new CyberThread(this, n));
			synchronized (this) {
				cyberThreadStart = true;
			}
		} else {
			if (Param.CyberThread)
				Engine.cyberThreadExecutor = Executors.newFixedThreadPool(Param.ThreadPoolSize);
			super.initialize();
		}
	}

	@Override
	public void close() {
		if (Param.CyberThread && Engine.cyberThreadExecutor != null) {
			Engine.cyberThreadExecutor.shutdownNow();
			try {
				Engine.cyberThreadExecutor.awaitTermination(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}
		}
		if (socket != null)
			socket.close();
		if (receiver != null) {
			try {
				receiver.join(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	private void openNetwork() {
		try {
			socket = new DatagramSocket(null);
			socket.setBroadcast(true);
			socket.bind(Param.BindAddress.isEmpty() ? new InetSocketAddress(Param.SharedPort)
					: new InetSocketAddress(InetAddress.getByName(Param.BindAddress), Param.SharedPort));
		} catch (Exception e) {
			Log.stderr.println("RealWorld - cannot open UDP port " + Param.SharedPort + " - " + e);
			socket = null;
			return;
		}
		Engine.log.println(1, "UDP socket bound to " + socket.getLocalSocketAddress());
		receiver = new Thread("RealWorld receiver") {
			@Override public void run() {
				receive();
			}
		};
		receiver.setDaemon(true);
		receiver.start();
		for (NeighborInfo n : neighbors)
			for (IPInfo ip : n.ipList())
				sendHello(ip.ip(), ip.port());
		if (Param.BroadcastKnowledge)
			for (InetAddress ip : broadcastIP())
				sendHello(ip, Param.SharedPort);
	}

	private void sendHello(InetAddress ip, int port) {
		send(Long.valueOf(myEngineId()), ip, port);
	}

	private void send(Object o, InetAddress ip, int port) {
		try {
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			ObjectOutputStream o_out = new ObjectOutputStream(b_out);
			o_out.writeObject(o);
			o_out.close();
			byte[] data = b_out.toByteArray();
			socket.send(new DatagramPacket(data, data.length, ip, port));
		} catch (Exception e) {
			// unable to send packet
		}
	}

	private NeighborInfo neighborAt(IPInfo from) {
		for (NeighborInfo n : neighbors)
			if (n.reachedAt(from))
				return n;
		return null;
	}

	// the packages of the hellos and knowledge that engines send each other
	private static final String[] MESSAGE_PACKAGES = { "cf.", "lf.", "pado.", "jalravo.", "org.opt4j.",
			"java.lang.", "java.math.", "java.util." };

	private static boolean isMessageClass(String name) {
		String n = name.replaceFirst("^\\[+", "");
		if (n.length() != name.length()) {
			if (!n.startsWith("L"))
				return true; // array of primitives
			n = n.substring(1, n.length() - 1);
		}
		for (String p : MESSAGE_PACKAGES)
			if (n.startsWith(p))
				return true;
		return false;
	}

	private void receive() {
		byte[] buf = new byte[RealKnowledgeManager.PAYLOAD_SIZ + 1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			Object o;
			try {
				socket.receive(packet);
				o = new ObjectInputStream(new ByteArrayInputStream(packet.getData(), 0,
						packet.getLength())) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isMessageClass(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Unexpected class in datagram");
						return super.resolveClass(desc);
					}
				}.readObject();
			} catch (Exception e) {
				if (!socket.isClosed())
					Log.stderr.println("RealWorld.receive - " + e);
				continue;
			}
			IPInfo from = new IPInfo(packet.getAddress(), packet.getPort());
			NeighborInfo n = neighborAt(from);
			if (o instanceof Long) {
				long id = (Long) o;
				if (id == myEngineId()) {  // this engine itself is no neighbour
					if (n != null)
						neighbors.remove(n);
					continue;
				}
				if (n == null)
					n = discovered(from);
				if (n.setCyberEngineId(id)) {
					Engine.log.println(1, "neighbor engine id learned: " + n);
					sendHello(from.ip(), from.port());
				}
			} else if (o instanceof KnowledgeBase) {
				if (n == null)
					n = discovered(from);
				if (!n.idKnown())
					sendHello(from.ip(), from.port());
				if (!allNetworkNodes.isEmpty())
					for (ApplicationKnowledge k : (KnowledgeBase) o)
						Engine.add(new UDPKnowledgeReceivedEvent(allNetworkNodes.getFirst(), k));
			}
		}
	}

	private NeighborInfo discovered(IPInfo from) {
		NeighborInfo n = new NeighborInfo(from.ip().getHostAddress());
		n.ipList().add(from);
		neighbors.add(n);
		return n;
	}

	/**
	 * Hands an item received over UDP to the network node in the engine's thread.
	 */
	class UDPKnowledgeReceivedEvent extends Event {
		RealNode node;
		ApplicationKnowledge k;

		UDPKnowledgeReceivedEvent(RealNode node, ApplicationKnowledge k) {
			super(0.0);
			this.node = node;
			this.k = k;
		}

		@Override public void handle() {
			node.postKnowledgeFromUDP(k);
		}
	}
}
