/*
 * Ties an Image to a time and an x, y point. Only the coordinates are readable, and the short log
 * gives the time alone while the long log adds the coordinates.
 */
package cf.api.devices;

/**
 * A ProcessedImage describes a processed image
 */
public class ProcessedImage
  {
  double time;
  double x;
  double y;
  Image image;
  
  public 
  ProcessedImage(double time, double x, double y, Image i)
    {
    this.time = time;
    this.x = x;
    this.y = y;
    this.image = i;
    }
    
  public double
  x() {return(x);}
  public double
  y() {return(y);}
   
  public String
  logRepShort()
    {
    return("ProcessedImage(" + time + ")");
    }
    
  public String
  logRepLong()
    {
    return("ProcessedImage(" + time + "," + x + "," + y + ")");
    }
}
