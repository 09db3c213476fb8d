package cf.sim.pn;

import cf.sim.SimEngine;
import cf.sim.SimNode;

/** Token object as item in Place. Contains network Node and availability time. */
class Token {

	/** Time when Token is available. */
	private double availableAfter;
	
	/** Network Node. */
	private SimNode node;

	/** Check availability time.
	  * @return true if Token available
	  */
	public boolean available() {
		// Uses >=, so a token created at time 10 with delay 2.5 is available from 12.5 on.
		return SimEngine.time() >= availableAfter;
	}

	/** Getter for network Node.
	  * @return network Node
	  */
	public SimNode node() { return node; }

	/** Constructor to create a Token. Available time is delay + current simulation time.
	  * @param delay time interval to be available
	  * @param node network Node to be marked.
	  */
	public Token(double delay, SimNode node) {
		super();
		// Fixed at creation; a later change of the place's delay does not affect this token.
		this.availableAfter = SimEngine.time() + delay;
		this.node = node;
	}

	/** Print the network Node of the token. */
	public void print() {
		node.print();
	}
}
