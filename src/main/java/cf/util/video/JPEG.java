/*
 * Holds a captured image with a time and an Area, and lets it be Java-serialized even though
 * BufferedImage is not. The image field is transient, so writeObject and readObject carry it as a
 * separate byte array after the default fields. A non-null area is written by defaultWriteObject,
 * so it must itself be serializable.
 */
package cf.util.video;

import cf.api.devices.Area;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

public class JPEG implements java.io.Serializable
{
    double time = 0;
    Area area = null;

    public transient java.awt.image.BufferedImage data;
    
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
    
    public String logRepLong()
    {
	// Needs a non-null image; e.g. time 1.5 and a 640x480 image give "Picture(1.5, width:640,
	// height:480) ".
	return "Picture("+time+", width:"+data.getWidth()+", height:"+data.getHeight()+") ";
    }

    // The image crosses a stream as PNG bytes (lossless); null stays null.
    private void writeObject(ObjectOutputStream out) throws IOException
    {
	out.defaultWriteObject();
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	if (data != null)
	    ImageIO.write(data, "png", bytes);
	out.writeObject(data == null ? null : bytes.toByteArray());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	// Reads in the order writeObject wrote: default fields first, then the byte array or null.
	in.defaultReadObject();
	byte[] bytes = (byte[]) in.readObject();
	if (bytes != null)
	    data = ImageIO.read(new ByteArrayInputStream(bytes));
    }
}
