/*
 * SimEngine whose world is a SwarmWorld of robots running the looping net.
 */
package cf.app.net.swarm.alt;

import cf.sim.SimEngine;
import cf.sim.SimWorld;

class SwarmSimulation extends SimEngine {

        @Override
        public SimWorld createSimWorld() {
                return new SwarmWorld();
        }

}
