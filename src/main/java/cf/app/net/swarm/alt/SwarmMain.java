/*
 * Entry point that runs SwarmSimulation only when not in real mode and Mason is enabled; otherwise
 * it prints which Param flags to change.
 */
package cf.app.net.swarm.alt;

import cf.common.Param;

import java.io.IOException;

/**
 * Starts the swarm simulation in Mason.
 * 
 * @see SwarmWorld
 */
public class SwarmMain {

    public static void main(String[] args) throws IOException {

       if (Param.RealMode || !Param.EnableMason) {
          System.out.println("This example requires Param.RealMode = false and Param.EnableMason = true");
          System.out.println("Please change them in $CF/src/cf/common/Param.java");
       } else {
          SwarmSimulation sim = new SwarmSimulation();
          sim.run();
       }
    }

}
