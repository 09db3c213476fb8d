package cf.util.video;

import cf.api.devices.Area;

import java.awt.image.BufferedImage;

public class JPEG implements java.io.Serializable
{
    double time = 0;
    Area area = null;

    public java.awt.image.BufferedImage data;
    
    public JPEG(java.awt.image.BufferedImage image)
    {
	data = image;
    }
    
    public JPEG(double t, Area a, BufferedImage image)
    {
	time = t;
	area = a;
	data = image;
    }
    
    /**
     * Dereferences data, so a JPEG built with a null image throws here.
     */
    public String logRepLong()
    {
	return "Picture("+time+", width:"+data.getWidth()+", height:"+data.getHeight()+") ";
    }
}
