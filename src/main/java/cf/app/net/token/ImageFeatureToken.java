/*
 * Wraps an ImageFeature in a net token so that it can sit in a place and move through the net. The
 * log methods add the feature's own short or long text after the base token text, and copyAt
 * rebuilds the token at another place.
 */
package cf.app.net.token;

import cf.api.CyberApplication;
import cf.api.devices.ImageFeature;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

public class ImageFeatureToken extends Token {

	private static final long serialVersionUID = -9113775806613518866L;
	
	// fields
	private ImageFeature feature;
	
	// constructor
	public ImageFeatureToken(CyberApplication creator, Place place,
			int round, double universe, ImageFeature f) {
		super(creator, place, round, universe);
		this.feature = f;
	}

	// log representations
	public String logRepShort() {
		// A null feature makes both log methods throw a NullPointerException, because each one
		// calls the feature before concatenating.
		return super.logRepShort() + "(" + getFeature().logRepShort() + ")";
	}

	public String logRepLong() {
		return super.logRepLong() + " Feature: " + getFeature().logRepLong();
	}
	
	// accessors
	public ImageFeature getFeature() {
		return feature;
	}

	// copy this object at a different place
	public Token copyAt(Place newPlace) {
		// This passes the inherited net, round and universe through unchanged, so only the place
		// differs. The new token holds the same ImageFeature reference, not a copy.
		return new ImageFeatureToken(net, newPlace, round, universe, feature);
	}
}
