/*
 * Named node of a net; constructing one registers it with the net and stores the index that the
 * net returns.
 */
package cf.app.net.framework;

public abstract class NetElement {
	protected Net net;
	protected String name;
	protected int index;

	NetElement(Net net, String name) {
		super();
		this.net = net;
		this.name = name;
		index = net.addElement(this);
	}
	
	/**
	 * Equality is by name only; the cast means a non-element argument throws ClassCastException.
	 */
	public boolean equals(Object p) {
		NetElement other = (NetElement)p;
		return name.equals(other.name);
	}
	
	public Net net() {
		return net;
	}
	
	public String name() {
		return name;
	}
	
	public String toString() {
		return name;
	}
}
