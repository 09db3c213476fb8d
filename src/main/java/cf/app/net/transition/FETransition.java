/*
 * Turns a ProcessedImageToken into an ImageFeatureToken. It builds an ImageFeature from the net's
 * current time, the image's x and y, and a feature value, then places the result in the first
 * output place.
 */
package cf.app.net.transition;

import cf.api.CyberApp;
import cf.api.devices.ImageFeature;
import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.app.net.token.ImageFeatureToken;
import cf.app.net.token.ProcessedImageToken;

public class FETransition extends Transition {

	CyberApp app;
	
	public FETransition(Net net, String name) {
		super(net, name);
	}

	public Marking execute(Marking m) {
		Place pout = postset.get(0);
		ProcessedImageToken input = (ProcessedImageToken)m.get(0);
		// extract useful features
		double feature = 0;
		// The feature value passed here is 0, because nothing between its declaration and this
		// call changes it. The timestamp comes from net.time() when the transition fires, not from
		// the input image.
		ImageFeature imagefeature = new ImageFeature(net.time(), input.getImage().x(), 
						input.getImage().y(), feature);
		// The output keeps the input's round and universe, which keeps the pipeline stages aligned
		// on the same round.
		ImageFeatureToken output = new ImageFeatureToken(net, pout, input.round(), input.universe(), imagefeature); 
		Marking r = new Marking();
		r.add(output);
		return r;
	}
}
