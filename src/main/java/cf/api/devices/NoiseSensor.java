package cf.api.devices;

/**
 * A NoiseSensor reports noise to its registered
 * NoiseSensorApplications.
 */
public interface NoiseSensor
{
  public String 
  name();
  public String 
  parentname();
  /**
   * Registered applications are the ones told about reported noise.
   */
  public void 
  addApplication(NoiseSensorApplication a);
}
