package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A NoiseSensorApplication is interested in noise detection.
 */
public interface NoiseSensorApplication extends CyberApplication
{
  /**
   * Invoked when a NoiseSensor this application registered with reports noise.
   */
  public abstract void
  handleNoise();
}
