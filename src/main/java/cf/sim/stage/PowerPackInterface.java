/*
 * Reports the stored and dissipated energy of one Stage robot's power pack, through static native
 * calls keyed by the handle taken from the controller.
 */
package cf.sim.stage;

import cf.util.Log;

public class PowerPackInterface{
	int robot_p;

	/**
	 * Without a controller there is no robot handle, so this constructor ends the process.
	 */
	PowerPackInterface(){
		Log.stdout.println("Model pointer should be set up");
		System.exit(1);
	};

	PowerPackInterface(JavaStageCtrl ctrl){
		robot_p = ctrl.GetRobotP();
    }

    public static native double _GetStored(int m);
    public static native double _GetDissipated(int m);

	public double GetStored(){
		return _GetStored(robot_p);
	}

	public double GetDissipated(){
		return _GetDissipated(robot_p);
	}

};
