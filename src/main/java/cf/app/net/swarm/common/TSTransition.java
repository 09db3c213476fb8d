package cf.app.net.swarm.common;

import cf.api.devices.Image;
import cf.api.devices.RawImage;
import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.framework.Transition;
import cf.app.net.token.LocationToken;
import cf.app.net.token.RawImageToken;

//produces the token passed to the next stage as well as a
//raw image token taken at the input location.
public class TSTransition extends Transition
{

  public TSTransition(Net net, String name)
  {
    super(net, name);
  }

  @Override
  public Marking execute(Marking m)
  {
    Marking r = new Marking();

    LocationToken input = (LocationToken) m.get(0);

    //output 0
    Place pout = postset.get(0);
    // The first output keeps round and universe but drops the location.
    Token output = new Token(net, pout, input.round(), input.universe());
    r.add(output);

    //output 1
    pout = postset.get(1);
    Image snapshot = null; // no camera is attached, so the image carries only time and place
    // The raw image is stamped with the net's current time and the input's x and y.
    RawImage image = new RawImage(net.time(), input.x(), input.y(), snapshot);
    output = new RawImageToken(net, pout, input.round(), input.universe(), image);
    r.add(output);

    return r;
  }

}
