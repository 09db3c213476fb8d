/*
 * Simulation engine whose world is a newly built SwarmWorld.
 */
package api.app.net.swarm.chain;

import api.SimEngine;
import api.SimWorld;

class SwarmSimulation extends SimEngine {
  public SimWorld createSimWorld() {
    return new SwarmWorld();
  }
}
