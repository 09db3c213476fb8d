/*
 * Turns motion and noise knowledge into camera images: when either kind arrives for this app's
 * area, the app takes a picture of that area and posts it as ImageKnowledge. The constructor also
 * registers the app with its camera device.
 */
package api.app.sensors;

import api.ApplicationKnowledge;
import api.Area;
import api.Camera;
import api.CameraApplication;
import api.CyberApp;
import api.CyberNode;
import api.Image;

class CameraApp extends CyberApp implements CameraApplication 
{
	Area area;
	Camera camera;

	CameraApp (CyberNode node, Camera camera)
	{
		super(node);
		this.camera = camera;
		camera.addApplication (this);
	}

	public void handleKnowledge (ApplicationKnowledge knew) 
	{
		if (knew instanceof MotionKnowledge)
		{
			this.handleMotionKnowledge ((MotionKnowledge)knew);
		}
		else if (knew instanceof NoiseKnowledge)
		{
			this.handleNoiseKnowledge ((NoiseKnowledge)knew);
		}
	}

	void handleMotionKnowledge (MotionKnowledge kmotion)
	{
		this.log ("handling motion knowledge");

		// Areas are compared by reference, so this matches only when the knowledge holds the very
		// same Area object as this app.
		if (kmotion.area == area)
		{
			Image image = camera.takeImage (area);
			ImageKnowledge kimage = new ImageKnowledge(this);
			kimage.area = area;
			kimage.image = image;
			this.postKnowledge (kimage);
		}
	}

	void handleNoiseKnowledge (NoiseKnowledge knoise)
	{
		this.log ("handling noise knowledge");

		if (knoise.area == area)
		{
			Image image = camera.takeImage (area);
			ImageKnowledge kimage = new ImageKnowledge(this);
			kimage.area = area;
			kimage.image = image;
			this.postKnowledge (kimage);
		}
	}
}
