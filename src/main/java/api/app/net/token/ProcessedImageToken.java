/*
 * Wraps a ProcessedImage; IPTransition creates these tokens from raw image tokens, and
 * FETransition reads the image's x and y to position the feature it extracts.
 */
package api.app.net.token;

import api.CyberApplication;
import api.ProcessedImage;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

public class ProcessedImageToken extends Token
{
  ProcessedImage image;

  public ProcessedImageToken(CyberApplication creator, Place place, int round, double universe, ProcessedImage i)
  {
    super(creator, place, round, universe);
    image = i;
  }

  public ProcessedImage image()
  {
    return image;
  }

  @Override
  public String logRepShort()
  {
    // Both log forms call into the wrapped image, so the image must be non-null for the token to
    // be logged.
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
    // Only the place changes: round, universe and the same image reference carry over.
    return new ProcessedImageToken(net, newPlace, round, universe, image);
  }
}
