/*
 * Pairs a simulated link with a transmitter place and a receiver place; open tells whether a given
 * link is this exact link while its transmitter node holds a token in the transmitter place and
 * its receiver node holds one in the receiver place.
 */
package cf.sim.pn;

import cf.sim.SimEngine;
import cf.sim.dtn.SimLink;

class Contact {

	private SimLink link;
	private Place transmitter;
	private Place receiver;

	public Contact(SimLink link, Place transmitter, Place receiver) {
		this.link = link;
		this.transmitter = transmitter;
		this.receiver = receiver;
	}

	public boolean open(SimLink l) {
		// Place.contains checks only committed markings and ignores token availability, so tokens
		// added in an uncommitted step do not count.
		return(link == l && transmitter.contains(l.transmitter()) && receiver.contains(l.receiver()));
	}

	public void print() {
		SimEngine.rep.println("Places: " + transmitter.logRepShort() + " => " + receiver.logRepShort());
		SimEngine.rep.println("  Associated Link: " + link.logRepShort());
	}

}
