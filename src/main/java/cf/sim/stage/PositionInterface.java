/*
 * Drives one Stage robot. Instance methods pass the handle captured from the controller to static
 * native calls for speed, target pose and turn speed.
 */
package cf.sim.stage;

import cf.util.Log;

public class PositionInterface{
	int robot_p;

	/**
	 * Without a controller there is no robot handle, so this constructor ends the process.
	 */
	PositionInterface(){
		Log.stdout.println("Model pointer should be set up");
		System.exit(1);
	};

	PositionInterface(JavaStageCtrl ctrl){
		robot_p = ctrl.GetRobotP();
    }

    public static native void _SetSpeed(double x,double y, double a, int robot_p);
    public static native void _GoTo(double x, double y, double a, int robot_p);
    public static native void _SetTurnSpeed(double a,int robot_p);
    /**
     * Stopping sets all three speed values to zero; there is no separate native stop call.
     */
    public static void _Stop(int robot_p){
		_SetSpeed(0,0,0, robot_p);
    }

	public void SetSpeed(double x,double y,double a){
		_SetSpeed(x, y, a, robot_p);
	}
	public void GoTo(double x,double y,double a){
		_GoTo(x,y,a,robot_p);
	}
	public void SetTurnSpeed(double x){
		_SetTurnSpeed(x, robot_p);
	}
	public void Stop(){
		_Stop(robot_p);
	}



};
