package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A PositionApplication is interested in being notified when
 * the position of its associated node changes.
 */
public interface PositionApplication extends CyberApplication 
{
  /**
   * Called after the position of the associated node has changed.
   */
  public void 
  handlePositionUpdate();
}
