package cf.real;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A neighbour engine: the name it was given by, the addresses it is reached at, and its engine id.
 * Until the id is learned from the neighbour's hello, a placeholder id of its own stands in
 * (negative, so it never equals a real engine id, which is positive).
 */
public class NeighborInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static long freshPlaceholder = 0;

	private final String name;
	private final List<IPInfo> ipList = new ArrayList<IPInfo>();
	private volatile long engineId;
	private volatile boolean known = false;

	public NeighborInfo(String name) {
		this.name = name;
		synchronized (NeighborInfo.class) {
			engineId = --freshPlaceholder;
		}
	}

	public long CyberEngineId() {
		return engineId;
	}

	/** @return true if the id was not known before */
	public boolean setCyberEngineId(long id) {
		boolean learned = !known || engineId != id;
		engineId = id;
		known = true;
		return learned;
	}

	public boolean idKnown() {
		return known;
	}

	public String name() {
		return name;
	}

	public List<IPInfo> ipList() {
		return ipList;
	}

	public boolean reachedAt(IPInfo ip) {
		return ipList.contains(ip);
	}

	@Override public String toString() {
		return "Neighbor(" + name + " " + ipList + (known ? " engine " + engineId : "") + ")";
	}
}
