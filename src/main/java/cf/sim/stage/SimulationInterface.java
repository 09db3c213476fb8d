/*
 * Holds process-wide robot data and the scheduling entry points of the Stage simulation, next to a
 * per-instance handle taken from a controller.
 */
package cf.sim.stage;

import cf.util.Log;

public class SimulationInterface{
    
	int robot_p;

	/**
	 * Count of valid entries in robot_p_vec; addRcvMsgFn reads only that many.
	 */
	private static int num_robot_p ;
	/**
	 * Fixed room for 100 handles; GetRobotPVector returns this array itself, not a copy.
	 */
	private static int [] robot_p_vec = new int[100];

	SimulationInterface(){
		Log.stdout.println("Model pointer should be set up");
		System.exit(1);
	}

	SimulationInterface(JavaStageCtrl ctrl){
		robot_p = ctrl.GetRobotP();
    }


    public static int GetNumRobotP() {
        return num_robot_p;
    }

    public static int [] GetRobotPVector() {
        return robot_p_vec;
    }

    /**
     * An infinite time is dropped, so no callback is scheduled for it.
     */
    public static void add_ap_callback(double time, ApCallback cb) {
        if (time != Double.POSITIVE_INFINITY) {
            _add_ap_callback(time, cb);
        }
    }

    public static native void _add_ap_callback(double time, ApCallback cb);

    public static native long TimeNow();

	
    public static native Size _GetFloorplanSize(int m);


};
