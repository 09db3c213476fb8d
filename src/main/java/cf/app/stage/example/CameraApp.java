/*
 * Turns position, motion and noise knowledge about one robot into ImageKnowledge. Each handler
 * first checks that the knowledge names the same robot as camera.parentname(), so cameras on other
 * robots ignore it. The posted image carries that robot name, which lets PowerpackApp filter the
 * same way. Position knowledge supplies its own area to photograph, while motion and noise
 * knowledge must also match this app's area.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;
import cf.api.devices.Image;

class CameraApp extends CyberApp implements CameraApplication {
    Camera camera;
    Area area;

    public CameraApp(CyberNode node,Camera camera) {
        super(node);
        this.camera = camera;
        camera.addApplication(this);
    }

    public void handleKnowledge(ApplicationKnowledge knew) {
       if(knew instanceof MotionKnowledge) {
           handleMotionKnowledge((MotionKnowledge)knew);
       } else if(knew instanceof NoiseKnowledge) {
           handleNoiseKnowledge((NoiseKnowledge)knew);
	   } else if(knew instanceof PositionKnowledge) {
		   handlePositionKnowledge((PositionKnowledge)knew);
	   }
    }

	void handlePositionKnowledge(PositionKnowledge pk) {
        log("handling position knowledge");
        // pk.robot must be non-null, because equals is called on it.
        if(pk.robot.equals(camera.parentname())) {
			// The image is taken of the area carried by the knowledge, not of this app's own area
			// field.
			Image image = camera.takeImage(pk.area);
			ImageKnowledge kimage = new ImageKnowledge(this);
			kimage.robot = camera.parentname();
			kimage.area = pk.area;
			kimage.image = image;
			postKnowledge(kimage);
			System.out.println("Post image k");
		}
	}


    void handleMotionKnowledge(MotionKnowledge kmotion) {
        log("handling motion knowledge");
        // The area test compares references, so only the identical Area object, or null on both
        // sides, passes.
        if(kmotion.robot.equals(camera.parentname()) && kmotion.area == area) {
            Image image = camera.takeImage(area);
			ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
			kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
			System.out.println("Post image k");
        }
    }
    void handleNoiseKnowledge(NoiseKnowledge knoise) {
        log("handling noise knowledge");
        // Same robot and area rule as for motion; knoise.robot must be non-null.
        if(knoise.robot.equals(camera.parentname()) && knoise.area == area) {
            Image image = camera.takeImage(area);
			ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
			kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
			System.out.println("Post image k");
        }
    }
}
