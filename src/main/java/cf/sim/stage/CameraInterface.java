/*
 * Gives access to the camera of one Stage robot. The robot handle is read once from a controller,
 * and each call passes it to a static native method; frames come as bytes for color and floats for
 * depth, with width and height read separately.
 */
package cf.sim.stage;

import cf.util.Log;

public class CameraInterface {

    int robot_p;

    /**
     * Without a controller there is no robot handle, so this constructor ends the process.
     */
    CameraInterface() {
        Log.stdout.println("Model pointer should be set up");
        System.exit(1);
    };

    CameraInterface(JavaStageCtrl ctrl) {
        robot_p = ctrl.GetRobotP();
    }

    public byte[] FrameColor() {
        return _FrameColor(robot_p);
    }
    
    public int getWidth() {
    	return _getWidth (robot_p);
    }
    
    public int getHeight() {
    	return _getHeight (robot_p);
    }
    
   
    public float[] FrameDepth() {
        return _FrameDepth(robot_p);
    }

    public static native byte[] _FrameColor(int robot_p);
    
    public static native float[] _FrameDepth(int robot_p);
    
    public static native int _getWidth(int robot_p);

    public static native int _getHeight(int robot_p);
    

};
