/*
 * Knowledge that carries a camera image together with the area it shows, posted by the camera app.
 */
package api.app.sensors;

import api.ApplicationKnowledge;
import api.Area;
import api.CyberApplication;
import api.Image;

class ImageKnowledge extends ApplicationKnowledge
{
	Area area;
	Image image;

	ImageKnowledge (CyberApplication creator)
	{
		super (creator);
	}

	/**
	 * Always false, so a newer image never displaces an older one.
	 */
	public boolean replaces (ApplicationKnowledge k)
	{
		return false;
	}

	public String logRepLong ()
	{
		// Requires a non-null image.
		return super.logRepLong() + " Image: " + image.logRepLong();
	}
}
