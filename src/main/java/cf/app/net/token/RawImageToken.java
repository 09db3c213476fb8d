/*
 * Wraps a RawImage in a net token, and this is the input that IPTransition consumes. The log
 * methods combine the base token text with the image's own short or long text, and copyAt
 * re-creates the token at a new place.
 */
package cf.app.net.token;

import cf.api.CyberApplication;
import cf.api.devices.RawImage;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

public class RawImageToken extends Token {

	private static final long serialVersionUID = -2206832157969949996L;
	
	// fields
	private RawImage image;
	
	// constructor
	public RawImageToken(CyberApplication creator, Place place,
			int round, double universe, RawImage i) {
		super(creator, place, round, universe);
		this.image = i;
	}

	// log representations
	public String logRepShort() {
		return super.logRepShort() + "(" + getImage().logRepShort() + ")";
	}

	public String logRepLong() {
		// A null image throws a NullPointerException here, as it also does in logRepShort.
		return super.logRepLong() + " Image: " + getImage().logRepLong();
	}
	
	// accessors
	public RawImage getImage() {
		return image;
	}

	// copy this object at a different place
	public Token copyAt(Place newPlace) {
		// The copy keeps the same RawImage reference, round and universe.
		return new RawImageToken(net, newPlace, round, universe, image);
	}
}
