package cf.api.devices;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An Image holds the data capture by a Camera device, including
 *   the area of the CPW that was imaged, the width and height of the
 *   captured image, and the depth and color information for each pixel.
 */
public class Image implements Serializable
{
  double time;
  Area area;
  int width;
  int height;
  float FrameDepth[];
  byte FrameColor[];
  
  
  /** create an Image of an area */
  public 
  Image(double time, Area area, int width, int height, float[] FrameDepth, byte[] FrameColor)
  {
    this.time = time;
    this.area = area;
    this.width = width;
    this.height = height;
    // Both arrays are copied, so later changes to the caller's buffers do not alter this Image; a
    // null array throws NullPointerException.
    this.FrameDepth = Arrays.copyOf(FrameDepth, FrameDepth.length);
    this.FrameColor = Arrays.copyOf(FrameColor, FrameColor.length);
  }

  /** create an 'empty' Image of an area - a convenient 
      way to transmit the existence of an image without transmitting
      the actual pixel data */
  public 
  Image(double time, Area area)
  {
    // Width and height stay zero and both frame arrays stay null.
    this.time = time;
    this.area = area;
  }
  
  
  public String
  logRepLong()
  {
    String r = "Image(" + time + ", width:" + width + ", height:" + height + ") ";
    return(r);
  }
}
