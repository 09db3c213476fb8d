package cf.app.pn.sensorrobots;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;
import cf.api.devices.Image;

/*          Description          */
 /* The application for camera.   */
class CameraApp extends CyberApp implements CameraApplication{
    /**
     * Compared with == against the area carried by incoming knowledge, so only the same Area
     * object counts as a match.
     */
    Area area; //the camera's area
    Camera camera;

    /**
     * Create a CameraApp instance
     * @param node the CyberNode where the application is deployed
     * @param camera the Camera device managed by this application
     */
    public CameraApp(final CyberNode node, Camera camera) {
        super(node);
        this.camera = camera;
        // camera is assigned before registering, so a callback from the device can already use it.
        camera.addApplication(this);
    }

    /**
     * handle different knowledge from different device
     * @param knew
     */
    public void handleKnowledge(ApplicationKnowledge knew){
        // Knowledge of any other type is ignored, and each knowledge reaches at most one handler.
        if(knew instanceof MotionKnowledge){
            //from motion sensor
            handleMotionKnowledge((MotionKnowledge)knew);
        }
        else if(knew instanceof NoiseKnowledge){
            //from noise sensor
            handleNoiseKnowledge((NoiseKnowledge)knew);
        }
        else if(knew instanceof PositionKnowledge){
            //from position app
            handlePositionKnowledge((PositionKnowledge)knew);
        }
    }

    /**
     * Create image knowledge
     * @param kmotion
     */
    void handleMotionKnowledge(MotionKnowledge kmotion){
        log("handling motion knowledge");
        //decide whether to generate image knowledge
        if(kmotion.robot.equals(camera.parentname()) && kmotion.area == this.area){
            // An image is taken only when the motion came from this camera's own robot and the
            // areas are the same object.
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            kimage.area = this.area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }

    /**
     * Create image knowledge
     * @param knoise
     */
    void handleNoiseKnowledge(NoiseKnowledge knoise){
        log("handling noise knowledge");
        //decide whether to generate image knowledge
        if(knoise.robot.equals(camera.parentname()) && knoise.area == this.area){
            // Same rule as for motion: own robot and the same area object.
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            kimage.area = this.area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }

    /**
     * Create image knowledge for a new place
     * @param k
     */
    void handlePositionKnowledge(PositionKnowledge k){
        log("handling position knowledge");
        // An arrival at place pd is matched by name, because PositionApp builds a new Area for
        // every arrival.
        if(k.robot.equals(camera.parentname()) && k.area.name().equals("pd")){
            Image image = camera.takeImage(area);
            ImageKnowledge kimage = new ImageKnowledge(this);
            kimage.robot = camera.parentname();
            // The posted area is the arrival area from the position knowledge, not this camera's
            // area field.
            kimage.area = k.area;
            kimage.image = image;
            postKnowledge(kimage);
        }
    }
}
// END CameraApp
