/*
 * A Petri-net place whose tokens are simulation nodes, changed in transactions: begin copies the
 * committed marking into a working list, add and remove act on that copy, and commit makes the
 * copy the marking. Each added token becomes available after a delay that is either fixed or drawn
 * from an exponential distribution with that mean. When that delay has passed, a scheduled event
 * calls the owning SimMobility's handleTokenAvailable with this place and the node.
 */
package cf.sim.pn;

import cf.common.Event;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.util.Log;

import java.util.ListIterator;

public class Place {

	/**
	 * Working copy between begin and commit; it is null until the first begin, so add, remove and
	 * available need begin to have run first.
	 */
	private TokenList uncommittedMarking;
	private SimMobility sm;
	private int index;
	private String name;
	private TokenList committedMarking;
	private PlaceDist dist;
	private double delay;

	public TokenList marking() {
		return committedMarking;
	}
	
	public Place(SimMobility sm, int index, String name, PlaceDist dist, double delay) {
		this.sm=sm;
		this.index=index;
		this.name=name;
		this.committedMarking=new TokenList();
		this.dist=dist;
		this.delay=delay;
	}

	public boolean isEmpty() {
		return committedMarking.isEmpty();
	}

	public boolean contains(SimNode n) {
		for(Token t : committedMarking) 
			if (t.node() == n)
				return true;
		return false;
	}

	public void begin() {
		// A fresh list is built so edits don't change the committed marking; the Token objects
		// themselves are shared between both lists.
		uncommittedMarking = new TokenList();
		for(Token t : committedMarking)
			uncommittedMarking.add(t);
	}
	public void commit() {
		// Both fields refer to the same list until the next begin creates a new copy.
		committedMarking = uncommittedMarking;
	}
	
	public boolean available(SimNode n) {
		for(Token t : uncommittedMarking)
			if (t.available() && t.node()==n)
				return true;
		return false;
	}
	

	public void add(SimNode n) {
		double actualDelay = 0;
		// Det uses delay as given; Exp samples a random wait whose mean is delay, e.g. delay 2.0
		// gives waits averaging 2.0.
		switch(dist) {
		case Det: actualDelay = delay;
		break;
		case Exp: actualDelay = SimEngine.dist.sampleExpWithMean(delay);
		break;
		}
		uncommittedMarking.add(new Token(actualDelay,n));
		SimEngine.add(new TokenAvailableEvent(actualDelay,this,n));
	}

	public boolean remove(SimNode n) {
		for (ListIterator<Token> iterator = uncommittedMarking.listIterator(); iterator.hasNext();) {
			Token t = iterator.next();
			// Only a token that is available can be taken, and only the first match, so duplicate
			// tokens for one node are removed one per call.
			if (t.available() && t.node()==n) {
		        iterator.remove();
		        return true;
			}
		}
		return false;
	}

	private class TokenAvailableEvent extends Event {
		Place p;
		SimNode n;
		TokenAvailableEvent(double delay, Place p, SimNode n) {
			super(delay);
			this.p=p;
			this.n=n;
		}
		public void handle() {
			handleTokenAvailable(p,n);
		}
	}
	
	private void handleTokenAvailable(Place p, SimNode n) {
		sm.handleTokenAvailable(p,n);
	}
	
	public String name() {
		// An unnamed place uses its index, e.g. index 3 gives "3" and a short form of "P(3)".
		return (name==null?("" + index):name);
	}
	
	/**
	 * The short representation of a place is the place name within brackets, preceded by the letter "P"
	 */
	public String logRepShort() {
		return "P("+name()+")";
	}

	public String logRepLong() {
		return logRepShort();
	}
	
	public String markingToString() {
		return name() + "[" + committedMarking.toString() + "]";
	}
	
	public void print() {
		SimEngine.rep.println("Place " + logRepShort());
		SimEngine.rep.begin();
		SimEngine.rep.println("Delay: " + Log.precision(2,delay));
		SimEngine.rep.println("Marking: " + (isEmpty() ? "" : markingToString()));
		SimEngine.rep.end();
	}

}
