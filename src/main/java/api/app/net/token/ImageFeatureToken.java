/*
 * Wraps an ImageFeature in a token so that feature-extraction results can move between places
 * alongside the base round and universe, and be shown in log output.
 */
package api.app.net.token;

import api.CyberApplication;
import api.ImageFeature;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

public class ImageFeatureToken extends Token
{
  ImageFeature feature;

  public ImageFeatureToken(CyberApplication creator, Place place, int round, double universe, ImageFeature f)
  {
    super(creator, place, round, universe);
    feature = f;
  }

  public ImageFeature feature()
  {
    return feature;
  }

  @Override
  public String logRepShort()
  {
    return super.logRepShort() + "(" + feature.logRepShort() + ")";
  }

  @Override
  public String logRepLong()
  {
    return super.logRepLong() + " Feature: " + feature.logRepLong();
  }

  @Override
  public Token copyAt(Place newPlace)
  {
    // The copy hands over the same feature reference, so the tokens at the old place and the new
    // place share one ImageFeature object.
    return new ImageFeatureToken(net, newPlace, round,universe, feature);
  }
}
