/*
 * Reads and sets the pose, name and speech of a Stage model through static native methods keyed by
 * robot handle. Only GetPose and Say use the handle captured from the controller.
 */
package cf.sim.stage;

import cf.util.Log;

public class ModelInterface{
	int robot_p;

	ModelInterface(){
	    Log.stdout.println("Model pointer should be set up");
		System.exit(1);
	};

	ModelInterface(JavaStageCtrl ctrl){
		robot_p = ctrl.GetRobotP();
    }

    public static native String GetName(int robot_p);
	
	public Pose GetPose(){
		return _GetPose(robot_p);
    }

	/**
	 * Static, so the caller supplies the handle; z and the last pose value are both set to 0.
	 */
	public static void SetPose(double x, double y, int robot_p){
        _SetPose(new Pose(x, y, 0, 0),robot_p);
	}

    /**
     * Same as the two-coordinate form but with z given; the last pose value is still 0.
     */
    public static void SetPose(double x,double y,double z, int robot_p){
		_SetPose(new Pose(x, y, z, 0), robot_p);
    }

    public static native Pose _GetPose(int robot_p);
    public static native void _SetPose(Pose pose,int mod);

    public static native void _Say(String str, int robot_p);
    
	public void Say(String str){
		_Say(str, robot_p);
	}
};
