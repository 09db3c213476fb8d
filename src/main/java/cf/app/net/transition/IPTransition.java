/*
 * Converts a RawImageToken into a ProcessedImageToken in the first output place. The new
 * ProcessedImage takes the current net time and the raw image's x and y.
 */
package cf.app.net.transition;

import cf.api.devices.Image;
import cf.api.devices.ProcessedImage;
import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ProcessedImageToken;
import cf.app.net.token.RawImageToken;

public class IPTransition extends Transition {

	public IPTransition(Net net, String name) {
		super(net, name);
	}

	public Marking execute(Marking m) {
		Place pout = postset.get(0);
		RawImageToken input = (RawImageToken)m.get(0);
		// apply image processing
		Image processedimage = null;
		// The Image argument is null here, because processedimage is never assigned after being
		// declared.
		ProcessedImage image = new ProcessedImage(net.time(), input.getImage().x(), 
				input.getImage().y(), processedimage);
		// The round and universe are carried over from the input token, so the output belongs to
		// the same round as the raw image.
		ProcessedImageToken output = new ProcessedImageToken(net, pout, input.round(), input.universe(), image); 
		Marking r = new Marking();
		r.add(output);
		return r;
	}

}
