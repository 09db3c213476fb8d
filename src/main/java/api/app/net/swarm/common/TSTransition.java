package api.app.net.swarm.common;

import api.Image;
import api.RawImage;
import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;
import api.app.net.token.LocationToken;
import api.app.net.token.RawImageToken;

//produces the token passed to the next stage as well as a
//raw image token taken at the input location.
class TSTransition extends Transition
{

  TSTransition(Net net, String name)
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
    Image snapshot = null; //XXX: produce an image here
    // The raw image is stamped with the net's current time and the input's x and y.
    RawImage image = new RawImage(net.time(), input.x(), input.y(), snapshot);
    output = new RawImageToken(net, pout, input.round(), input.universe(), image);
    r.add(output);

    return r;
  }

}
