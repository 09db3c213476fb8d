/*
 * Token for MutexNet that logs itself compactly and flags a conflict when it and another token
 * both sit in the net's C place. It copies itself to a new place, keeping round and universe.
 */
package cf.app.net.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

class MutexToken extends Token {

	private static final long serialVersionUID = 2143666713114841693L;

	MutexToken(CyberApplication creator, Place place, int round,
			double universe) {
		super(creator, place, round, universe);
	}

	public String logRepShort() {
		// Place name, then creation time, round and universe, e.g. C[12.0,0,3.5].
		return place.name() + "[" + creationTime() + ","+ round + "," + universe + "]";
	}
	
	public String logRepLong() {
		return super.logRepLong();
	}

	/**
	 * k must be a MutexToken and this token's net a MutexNet, or the casts throw.
	 */
	public boolean violation(ApplicationKnowledge k) {
		MutexToken tk = (MutexToken) k;
		MutexNet n = (MutexNet) place.net();
		return place.equals(n.C) && tk.place.equals(n.C);
	}
	
	public Token copyAt(Place newPlace) {
		return new MutexToken(net, newPlace, round, universe);
	}

}
