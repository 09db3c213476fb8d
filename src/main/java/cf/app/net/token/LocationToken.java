/*
 * Carries an x,y coordinate pair as a token. The coordinates are fixed at construction and cannot
 * be changed afterwards, and copyAt re-creates the token at a new place with the same coordinates.
 */
package cf.app.net.token;

import cf.api.CyberApplication;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

public class LocationToken extends Token {

	private static final long serialVersionUID = 1L;
	private double x, y;
	
	public LocationToken(CyberApplication creator, Place place, int round, double universe, double x, double y) {
		super(creator, place, round, universe);
		this.x = x;
		this.y = y;
	}

	public double x() {
		return x;
	}
	
	public double y() {
		return y;
	}
	
	public String logRepShort() {
		return super.logRepShort() + "Location(" + x + "," + y + ")";
	}
	
	public String logRepLong() {
		// The long form is just the short form, so it never includes super.logRepLong().
		return logRepShort();
	}
	
	public Token copyAt(Place newPlace) {
		return new LocationToken(net, newPlace, round, universe, x, y);
	}
}
