/*
 * Supplies the world for the ping run; waitTime must be set before the engine creates the world,
 * as CyberPingMain does before calling run.
 */
package cf.app.cyberping;

import cf.real.RealEngine;
import cf.real.RealWorld;

class CyberPingLauncher extends RealEngine {
  public double waitTime;

  public RealWorld createRealWorld() {
    return new CyberPingWorld(waitTime);
  }

}
