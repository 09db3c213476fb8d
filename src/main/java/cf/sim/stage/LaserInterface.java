/*
 * Reads the laser of one Stage robot. The handle is taken from the controller at construction, and
 * GetConfig and GetSamples pass it to static native calls.
 */
package cf.sim.stage;

import cf.util.Log;

public class LaserInterface{
  int robot_p;

  /**
   * Without a controller there is no robot handle, so this constructor ends the process.
   */
  LaserInterface(){
            Log.stdout.println("Model pointer should be set up at default constructor");
                System.exit(1);
                };

  LaserInterface(JavaStageCtrl ctrl){
    robot_p = ctrl.GetRobotP();
      }
  
  public LaserConfig GetConfig(){
    return _GetConfig(robot_p);
  }

  public LaserSampleStage[] GetSamples(){
      return _GetSamples(robot_p);
  }

    public static native LaserConfig _GetConfig(int robot_p);
    public static native LaserSampleStage[] _GetSamples(int robot_p);
};
