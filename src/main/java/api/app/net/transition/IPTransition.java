/*
 * Turns a RawImageToken into a ProcessedImageToken at the first output place, keeping the raw
 * image's x,y, round and universe.
 */
package api.app.net.transition;

import api.Image;
import api.ProcessedImage;
import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ProcessedImageToken;
import api.app.net.token.RawImageToken;

//image processing - turns a raw image token into
//a processed image token.
public class IPTransition extends Transition
{

  public IPTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public Marking execute(Marking m)
  {
    Place pout = postset.get(0);
    RawImageToken input = (RawImageToken) m.get(0);

    Image processedimage = null;//process image here!
    // The time is the net's time at firing, so each stage of the image chain records when it ran,
    // not when the snapshot was taken.
    ProcessedImage image = new ProcessedImage(net.time(), input.image().x(), input.image().y(), processedimage);
    ProcessedImageToken output = new ProcessedImageToken(net, pout, input.round(), input.universe(),
                                                   image);
    Marking r = new Marking();
    r.add(output);
    return r;
  }

}
