/*
 * Holds a named place with fixed x and y coordinates, read through accessors and printed by
 * logRepLong as Area(name, x, y).
 */
package cf.api.devices;

import java.io.Serializable;

/**
 * An Area is an immobile place within a Cyber-Physical World.
 */
public class Area implements Serializable
{
  String name;
  double y;
  double x;
  
  public String
  name() {return(name);}
  public double
  posx() {return(x);}
  public double
  posy() {return(y);}
  
    
  public
  Area(String name, double x, double y)
    {
    this.x = x;
    this.y = y;
    this.name = name;
    }
    
  public
  Area(String name)
    {
    // When only a name is given, posx() and posy() both return -1.
    this.name = name;
    this.y = -1;
    this.x = -1;
    }
  
  public String
  logRepLong()
    {
    return("Area(" + name + ", " + x + ", " + y + ")");
    }
}
