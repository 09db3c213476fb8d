/*
 * Wraps a ProcessedImage in a net token. Tokens like this one are produced by IPTransition and
 * consumed by FETransition. The log methods append the image's own text after the base token text,
 * and copyAt moves the token to another place while keeping its round and universe.
 */
package cf.app.net.token;

import cf.api.CyberApplication;
import cf.api.devices.ProcessedImage;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

public class ProcessedImageToken extends Token {

	private static final long serialVersionUID = -1110406338218439745L;
	
	// fields
	private ProcessedImage image;
	
	// constructor
	public ProcessedImageToken(CyberApplication creator, Place place,
			int round, double universe, ProcessedImage i) {
		super(creator, place, round, universe);
		this.image = i;
	}

	// log representations
	public String logRepShort() {
		// If the image is null, this and logRepLong throw a NullPointerException.
		return super.logRepShort() + "(" + getImage().logRepShort() + ")";
	}

	public String logRepLong() {
		return super.logRepLong() + " Image: " + getImage().logRepLong();
	}
	
	// accessors
	public ProcessedImage getImage() {
		return image;
	}

	// copy this object at a different place
	public Token copyAt(Place newPlace) {
		// The copy shares the same ProcessedImage object, because only the reference is passed.
		return new ProcessedImageToken(net, newPlace, round, universe, image);
	}
}
