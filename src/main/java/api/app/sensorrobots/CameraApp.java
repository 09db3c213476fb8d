/*
 * Takes an image of its area when a sensor on the same robot reports motion or noise. Incoming
 * knowledge is dispatched by type to handleMotionKnowledge or handleNoiseKnowledge, which apply
 * the same test and, when it passes, post an ImageKnowledge with the robot name, area and image.
 * Other knowledge types are ignored.
 */
package api.app.sensorrobots;

import api.ApplicationKnowledge;
import api.Area;
import api.Camera;
import api.CameraApplication;
import api.CyberApp;
import api.CyberNode;
import api.Image;

class CameraApp extends CyberApp implements CameraApplication {
    /**
     * Compared by reference against the area carried by incoming knowledge.
     */
    Area area;

    Camera camera;

    public CameraApp (CyberNode node, Camera camera) {
        super(node);
        this.camera = camera;
        camera.addApplication(this);
    }
    
    public void handleKnowledge (ApplicationKnowledge knew) {
        if (knew instanceof MotionKnowledge) {
            handleMotionKnowledge((MotionKnowledge)knew);
        }
        else if (knew instanceof NoiseKnowledge) {
           handleNoiseKnowledge((NoiseKnowledge)knew);
        }
    }
    
    void handleMotionKnowledge (MotionKnowledge kmotion) {
        log("handling motion knowledge");
        // Reacts only when the knowledge names the robot carrying this camera and holds the same
        // Area object as this app; otherwise nothing is posted.
        if (kmotion.robot.equals(camera.parentname()) && kmotion.area == area) {
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }
    
    void handleNoiseKnowledge (NoiseKnowledge knoise) {
        log("handling noise knowledge");
        // Same test and response as for motion knowledge.
        if (knoise.robot.equals(camera.parentname()) && knoise.area == area) {
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }
}
