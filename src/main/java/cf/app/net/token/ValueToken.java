/*
 * Integer-valued token that the Add, Dup and Inc value transitions read and produce.
 */
package cf.app.net.token;

import cf.api.CyberApplication;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

public class ValueToken extends Token {

	/**
	 * The field is public and mutable, and the Add and Dup transitions compare it against 10 to
	 * decide whether they are enabled. copyAt captures whatever the value is at the moment it is
	 * called.
	 */
	public int value;

	public ValueToken(CyberApplication creator, Place place,
			int round, double universe, int value) {
		super(creator, place, round, universe);
		this.value = value;
	}

	public String logRepShort() {
		return super.logRepShort() + "(" + value + ")";
	}

	public String logRepLong() {
		return super.logRepLong() + " Value: " + value;
	}

	public Token copyAt(Place newPlace) {
		return new ValueToken(net, newPlace, round, universe, value);
	}
}
