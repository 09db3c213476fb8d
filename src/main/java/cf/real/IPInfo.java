package cf.real;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * One address (ip and UDP port) of a neighbour. It is foreign when it lies in none of the local
 * interfaces' subnets, i.e. a broadcast does not reach it.
 */
public class IPInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final InetAddress ip;
	private final int port;
	private final boolean foreign;

	public IPInfo(InetAddress ip, int port) {
		this.ip = ip;
		this.port = port;
		this.foreign = !inLocalSubnet(ip);
	}

	public InetAddress ip() {
		return ip;
	}

	public int port() {
		return port;
	}

	public boolean isForeign() {
		return foreign;
	}

	private static boolean inLocalSubnet(InetAddress ip) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				for (InterfaceAddress ia : nis.nextElement().getInterfaceAddresses()) {
					byte[] a = ia.getAddress().getAddress(), b = ip.getAddress();
					if (a.length != b.length) continue;
					int bits = ia.getNetworkPrefixLength(), i = 0;
					while (bits >= 8 && a[i] == b[i]) { bits -= 8; i++; }
					if (bits < 8 && (bits == 0 || ((a[i] ^ b[i]) & (0xff00 >> bits)) == 0)) return true;
				}
			}
		} catch (Exception e) {
			// no interface information: treat the address as foreign
		}
		return false;
	}

	@Override public boolean equals(Object o) {
		return o instanceof IPInfo && ((IPInfo) o).ip.equals(ip) && ((IPInfo) o).port == port;
	}

	@Override public int hashCode() {
		return ip.hashCode() * 31 + port;
	}

	@Override public String toString() {
		return ip.getHostAddress() + ":" + port;
	}
}
