package cf.api.devices;

/**
 * A LaserSample describes a measurement taken by a particular
 * laser in a sensor.
 */
public class LaserSample 
  {
  int sample_index;
  double reflectance;
  double range;
  
  /**
   * Leaves range, reflectance and sample_index at zero.
   */
  public
  LaserSample()
    {
    }
  
  /**
   * sample_index is not set here, so it stays zero.
   */
  public 
  LaserSample(double range, double reflectance)
    {
    this.reflectance = reflectance;
    this.range = range;
    }
  
   
  public double
  getRange()
    {return(range);}
  
  public double
  getReflectance()
    {return(reflectance);}
  
  public String
  logRepLong()
    {
    return("LaserSample[" + sample_index + "]: ragne(" + range + "), reflectance(" + reflectance + ")");
    }
  }
