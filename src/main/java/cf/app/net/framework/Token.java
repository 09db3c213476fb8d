/*
 * Knowledge item for a token in a place, carrying a round, a universe value and the history of
 * occurrences that produced it. The place and net are transient; on deserialization they are
 * rebuilt from stored names through NetRegistry. The replaces methods decide which of two tokens
 * supersedes the other, either as a later state or as the winning side of conflicting
 * alternatives.
 */
package cf.app.net.framework;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.io.IOException;
import java.io.ObjectInputStream;

public class Token extends ApplicationKnowledge {

	private static final long serialVersionUID = -3350068722980690016L;

	/**
	 * A token of a higher round replaces any token of a lower round in replacesPast.
	 */
	protected int round = 0;

	/**
	 * Between different universe values, replacesAlternative lets the smaller value win.
	 */
	protected double universe = 0;

	protected transient Place place;

	/**
	 * Place and net names survive serialization so that setNet can look up the transient fields
	 * again.
	 */
	private String placeName;

	protected transient Net net;

	private String netName;

	/**
	 * Null until a firing fills it in; logRepShort reports the token as not fully initialized
	 * while it is null.
	 */
	public History history;

	public Token(CyberApplication creator, Place place, int round, double universe) {
		super(creator);
		this.place = place;
		this.placeName = place.name();
		this.net = place.net();
		this.netName = net.getClass().getName();
		this.round = round;
		this.universe = universe;
		this.history = null;
	}

	public Place place() {
		return place;
	}

	public int round() {
		return round;
	}

	public double universe() {
		return universe;
	}

	/**
	 * Acts only when the net differs: it looks up the place by name and passes the net down to the
	 * history's occurrences.
	 */
	protected void setNet(Net net) {
		if (this.net != net) {
			this.net = net;
			netName = net.getClass().getName();
			place = net.placeNamed(placeName);
			if (history != null)
				history.setNet(net);
		}
	}

	/**
	 * Starting a new round replaces the history with an empty one.
	 */
	public void incRound() {
		round += 1;
		history = new History();
	}

	public boolean related(ApplicationKnowledge k) {
		return (k instanceof Token);
	}

	/**
	 * Matches on creation time and place name; the cast needs k to be a Token, which equiv checks
	 * first through related.
	 */
	public boolean subsumes(ApplicationKnowledge k) {
		return (k.creationTime() == creationTime()) && place.equals(((Token) k).place);
	}

	public boolean equiv(ApplicationKnowledge k) {
		return related(k) && subsumes(k) && k.subsumes(this);
	}

	public boolean replaces(ApplicationKnowledge k) {
		return replacesPast(k) || replacesAlternative(k);
	}

	/**
	 * Replaces k when k comes from an earlier round, or from the same round and universe with a
	 * strictly shorter history contained in this one. Round 2 against round 1 gives true; in the
	 * same round, histories of 3 and 2 give true only if all 2 occurrences appear among the 3.
	 */
	public boolean replacesPast(ApplicationKnowledge k) {
		boolean result = true;
		Token other = (Token) k;
		if (other.round >= round) {
			if (other.round > round)
				result = false;
			else if (other.universe != universe)
				result = false;
			else if (!(other.history.size() < history.size() && other.history.subset(history)))
				result = false;
		}
		return result;
	}

	public boolean replacesAlternative(ApplicationKnowledge k) {
		boolean result = true;
		Token other = (Token) k;
		if (other.universe != universe) {
			if (!(universe < other.universe))
				result = false;
		} else if (other.round != round)
			result = false;
		else if (violation(k))
			result = false;
		else if (place.equals(net.I) && other.place.equals(net.I)) {
			if (!(creationTime() < other.creationTime()))
				result = false;
		} else {
			// Each call returns an occurrence from its receiver, so occ is from this token's
			// history and otherocc is from the other token's.
			Occurrence occ = history.conflicting(other.history);
			Occurrence otherocc = other.history.conflicting(history);
			if (occ != null && otherocc != null) {
				if (!(occ.time < otherocc.time))
					result = false;
			} else
				result = false;
		}
		return result;
	}

	/**
	 * Hook that a subclass can use to block replacing an alternative; this version never blocks.
	 */
	public boolean violation(ApplicationKnowledge other) {
		//this should be overridden in some circumstances
		return false;
	}

	public String logRepShort() {
		if (net == null) {
			return "token not fully initialized yet";
		}
		if (history == null) {
			return "token not fully initialized yet";
		}
		return place.name + "[" + creationTime() + "," + round + "," + universe + "]"
				+ "[" + history.logRepShort() + "]";
	}

	public String logRepLong() {
		if (net == null) {
			return logRepShort();
		}
		return super.logRepLong() + " Place: " + place.name + " Round: " + round + " Universe: " + universe;
	}

	/**
	 * Restores the transient net and place after default deserialization by looking up the net
	 * under its stored class name.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.setNet(NetRegistry.getNet(netName));
	}

	/**
	 * New token in another place with the same round and universe, created by the net and without
	 * a history, which a firing then supplies.
	 */
	public Token copyAt(Place newPlace) {
		Token tk = new Token(net, newPlace, round, universe);
		return tk;
	}

}
