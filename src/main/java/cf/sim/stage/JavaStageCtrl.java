/*
 * Base controller for one Stage robot. It holds the robot handle and node index and offers empty
 * hooks for subclasses; the static block loads the native library once, when the class is
 * initialized.
 */
package cf.sim.stage;

public abstract class JavaStageCtrl {
	/**
	 * Static hooks are hidden, not overridden: a call naming JavaStageCtrl runs these empty bodies
	 * even when a subclass declares its own.
	 */
	public static void log(){}

	public int GetRobotP()
    {
		return robot_p;
    }

    public int GetNodeIndex()
    {
        return node_index;
    }


	public JavaStageCtrl(int _robot_p,int _node_index){
		robot_p = _robot_p;
		node_index = _node_index;
	}

	public JavaStageCtrl(){

	}

    /**
     * Handle passed to every native call of the interface classes.
     */
    public int robot_p;
    /**
     * Compared with WifiNeighbor.node_index to decide who counts as a wireless neighbor.
     */
    public int node_index;


	public static void world_init_pre(){
	};
	
	public void init(){
	};
	
	public static void world_init_after(){
	};
	
	public static void world_wrapup(){
	};
	
	public void p_callback(){
	};

    public void update_link()
    {

    }

    static {
        System.loadLibrary("wander_wifi");
    }
};
