/*
 * Carries an x,y position together with the token's round and universe; TSTransition reads these
 * coordinates to stamp the raw image it creates at that location.
 */
package api.app.net.token;

import api.CyberApplication;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

public class LocationToken extends Token
{

  private double x,y;


  public LocationToken(CyberApplication creator,  Place place, int round, double universe, double x, double y)
  {
    super(creator, place, round, universe);
    this.x = x;
    this.y = y;
  }

  public double x()
  {
    return x;
  }
  
  public double y()
  {
    return y;
  }
  
  @Override
  public String logRepShort()
  {
    // There is no separator before "Location", so x=1.5 and y=2.0 append "Location(1.5,2.0)"
    // directly to the base text; logRepLong returns this same string.
    return super.logRepShort() + "Location(" + x + "," + y + ")";
  }
  
  @Override
  public String logRepLong()
  {
    return logRepShort();
  }
  
  @Override
  public Token copyAt(Place newPlace)
  {
    return new LocationToken(net, newPlace, round, universe, x, y);
  }
}
