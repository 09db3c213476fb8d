/*
 * Reacts to motion and noise knowledge by photographing an area. Each handler checks that the
 * report names the robot carrying this camera and refers to the same Area object this app holds.
 * It then takes an image of that area and posts it as ImageKnowledge tagged with the robot name
 * and area. Both handlers follow identical steps and differ only in the knowledge type that
 * triggers them.
 */
package cf.app.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;
import cf.api.devices.Image;

class CameraApp extends CyberApp implements CameraApplication {
    Area area;
    Camera camera;

    public CameraApp (CyberNode node, Camera camera) {
        super(node);
        this.camera = camera;
        camera.addApplication(this);
    }

    public void handleKnowledge (ApplicationKnowledge knew) {
        if (knew instanceof MotionKnowledge)
            handleMotionKnowledge((MotionKnowledge) knew);
        else if (knew instanceof NoiseKnowledge)
            handleNoiseKnowledge((NoiseKnowledge) knew);
    }

    void handleMotionKnowledge (MotionKnowledge kmotion) {
        log("handling motion knowledge");
        // Area is matched with ==, so the report must hold the very same Area instance as this
        // app's field, not merely an equal one.
        if ((kmotion.robot.equals(camera.parentname())) 
         && (kmotion.area == area)) {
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
        if ((knoise.robot.equals(camera.parentname())) 
                && (knoise.area == area)) {
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            kimage.area = area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }

}
