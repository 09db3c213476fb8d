/*
 * Turns motion and noise knowledge into pictures of this camera's area, posted as ImageKnowledge.
 * Both handlers follow the same steps: check the area, take an image, fill in an ImageKnowledge
 * and post it.
 */
package cf.app.sensors;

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

    CameraApp(CyberNode node,Camera camera) {
        super(node);
        this.camera = camera;
        camera.addApplication(this);
    }
    public void handleKnowledge(ApplicationKnowledge knew) {
       // Knowledge of any other type falls through both tests and is ignored.
       if(knew instanceof MotionKnowledge) {
           handleMotionKnowledge((MotionKnowledge)knew);
       } else if(knew instanceof NoiseKnowledge) {
           handleNoiseKnowledge((NoiseKnowledge)knew);
       }
    }
    void handleMotionKnowledge(MotionKnowledge kmotion) {
        log("handling motion knowledge");
        // The area test compares references, so it passes only for the identical Area object, or
        // when both sides are null.
        if(kmotion.area == area) {
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }
    void handleNoiseKnowledge(NoiseKnowledge knoise) {
        log("handling noise knowledge");
        if(knoise.area == area) {
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }
}
