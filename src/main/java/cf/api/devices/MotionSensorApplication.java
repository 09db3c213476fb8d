package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A MotionSensorApplication is interested in motion detection.
 */
public interface MotionSensorApplication extends CyberApplication
{
  /**
   * Invoked when a MotionSensor this application registered with reports motion.
   */
  public abstract void
  handleMotion();
}
