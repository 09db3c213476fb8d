/*
 * Records a feature value found at an x, y point at a given time. Only the coordinates have
 * accessors, and neither log string includes the feature value.
 */
package cf.api.devices;

/**
 * An ImageFeature describes a feature found in an image
 */
public class ImageFeature 
  {
  double time;
  double x;
  double y;
  double feature;
  
  
  public 
  ImageFeature(double time, double x, double y, double f)
    {
    this.time = time;
    this.x = x;
    this.y = y;
    this.feature = f;
    }
    
  public double
  x() {return(x);}
  public double
  y() {return(y);}
  
   
  public String
  logRepShort()
    {
    return("ImageFeature(" + time + ")");
    }
    
  public String
  logRepLong()
    {
    return("ImageFeature(" + time + "," + x + "," + y + ")");
    }
  }
