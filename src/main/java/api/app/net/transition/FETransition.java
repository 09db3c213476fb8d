/*
 * Turns a ProcessedImageToken into an ImageFeatureToken at the first output place, so that the
 * position moves from raw image to processed image to feature.
 */
package api.app.net.transition;

import api.ImageFeature;
import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ImageFeatureToken;
import api.app.net.token.ProcessedImageToken;

//feature extraction - turns a processed image token into
//an image feature token.
public class FETransition extends Transition
{

  public FETransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public Marking execute(Marking m)
  {
    Place pout = postset.get(0);
    ProcessedImageToken input = (ProcessedImageToken) m.get(0);

    double feature=0;//calculate features here!
    // The timestamp comes from the net when this fires, not from the processed image, while x and
    // y are copied from the image.
    ImageFeature imagefeature = new ImageFeature(net.time(), input.image().x(), input.image().y(), feature);
    ImageFeatureToken output = new ImageFeatureToken(net, pout, input.round(), input.universe(), imagefeature);
    Marking r = new Marking();
    r.add(output);
    return r;
  }

}
