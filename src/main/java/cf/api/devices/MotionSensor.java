package cf.api.devices;

/**
 * A MotionSensor reports motion to its registered
 * MotionSensorApplications.
 */
public interface MotionSensor
{
  public String 
  name();
  public String 
  parentname();
  /**
   * Registered applications are the ones told about reported motion.
   */
  public void 
  addApplication(MotionSensorApplication a);
}
