/*
 * Knowledge that carries a position. Each coordinate starts as NaN until it is set, and logRepLong
 * adds all three to the base text.
 */
package cf.api.devices;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class PositionKnowledge extends ApplicationKnowledge 
{
  public double posx = Double.NaN;
  public double posy = Double.NaN;
  public double posz = Double.NaN;
  
  public
  PositionKnowledge(CyberApplication creator)
    {
    super(creator);
    }
  
  
  public String
  logRepLong()
    {return(super.logRepLong() + " Position: (" + posx + "," + posy + "," + posz + ")");}
}
