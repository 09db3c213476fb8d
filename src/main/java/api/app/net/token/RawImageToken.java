/*
 * Wraps a RawImage; TSTransition builds these tokens at a location, and IPTransition consumes
 * them, taking x and y from the image.
 */
package api.app.net.token;

import api.CyberApplication;
import api.RawImage;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

public class RawImageToken extends Token
{
  RawImage image;

  public RawImageToken(CyberApplication creator, Place place, int round, double universe, RawImage i)
  {
    super(creator, place, round, universe);
    image = i;
  }

  public RawImage image()
  {
    return image;
  }

  @Override
  public String logRepShort()
  {
    // Both log forms call the image's own log methods, so a token holding a null image cannot be
    // logged.
    return super.logRepShort() + "(" + image.logRepShort() + ")";
  }

  @Override
  public String logRepLong()
  {
    return super.logRepLong() + " Image: " + image.logRepLong();
  }

  @Override
  public Token copyAt(Place newPlace)
  {
    return new RawImageToken(net, newPlace, round, universe, image);
  }
}
