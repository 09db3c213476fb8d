package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A PowerpackApplication is a CyberApplication that interacts with a
 * Powerpack module and is notified of changes in power status.
 */
public interface PowerpackApplication extends CyberApplication
{
  /**
   * Called when the Powerpack reports a change in stored or dissipated energy.
   */
  public abstract void
  handlePowerpackUpdate();
}
