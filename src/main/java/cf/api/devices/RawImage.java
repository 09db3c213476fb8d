/*
 * Ties an unprocessed Image to a time and an x, y point, in the same shape as ProcessedImage. The
 * short log gives the time and the long log adds the coordinates.
 */
package cf.api.devices;

/**
 * A RawImage describes a raw image before processing
 */
public class RawImage
  {
  double time;
  double x;
  double y;
  Image image;
  
  public 
  RawImage(double time, double x, double y, Image i)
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
    return("RawImage(" + time + ")");
    }
    
  public String
  logRepLong()
    {
    return("RawImage(" + time + "," + x + "," + y + ")");
    }
  }
