package cf.api.devices;

/**
 * A Laser module is a sensor that sends out a number of laser beams 
   and reports distance and/or reflectance information.
 */
public abstract interface Laser
{
  public String 
  name();
  public String 
  parentname();
  /**
   * Registered applications receive handleLaserUpdate when new samples are available.
   */
  public void 
  addApplication(LaserApplication a);
  public LaserSample[]
  getSamples();
}
