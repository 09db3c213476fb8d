/*
 * Creates two nodes that each run a ping app with the same interval, then makes the first node the
 * network node and registers one neighbor address.
 */
package cf.app.cyberping;

import cf.real.RealNode;
import cf.real.RealWorld;

class CyberPingWorld extends RealWorld {
  public CyberPingWorld(double waitTime) {
    RealNode PingSender = new RealNode(this, "PingSender");
    CyberPingApp CyberPing = new CyberPingApp(PingSender, waitTime);
    RealNode PingSender1 = new RealNode(this, "PingSender1");
    CyberPingApp CyberPing1 = new CyberPingApp(PingSender1, waitTime);
    setNetworkNode(PingSender);
    addNeighbor("203.0.113.196");
  }
}
