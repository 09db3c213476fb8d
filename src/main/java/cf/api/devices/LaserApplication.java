package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A LaserApplication is interested in notification of when a new
 * sample of Laser information is available.
 */
public interface LaserApplication extends CyberApplication
{
  /**
   * Called when a new Laser sample is available, readable through getSamples.
   */
  public abstract void
  handleLaserUpdate();
}
