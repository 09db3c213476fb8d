/*
 * Carries a single int that the Add, Dup and IncValue transitions read directly through the public
 * field to decide whether they fire and to build their outputs.
 */
package api.app.net.token;

import api.CyberApplication;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

public class ValueToken extends Token
{

  public int value;


  public ValueToken(CyberApplication creator,  Place place, int round, double universe, int value)
  {
    super(creator, place, round, universe);
    this.value = value; 
  }

  
  @Override
  public String logRepShort()
  {
    return super.logRepShort() + "(" + value + ")";
  }
  
  @Override
  public String logRepLong()
  {
    return super.logRepLong() + " Value: " + value;
  }
  
  @Override
  public Token copyAt(Place newPlace)
  {
    // The value is copied unchanged; only the transitions' newly built tokens hold altered values.
    return new ValueToken(net, newPlace, round, universe, value);
  }
}
