/*
 * Entry point that builds the AP engine and runs it.
 */
package cf.app.mason.artificialphysics;

import java.io.IOException;

class ArtificialPhysicsMain {
  public static void main( String[] args )throws IOException {
    AP sim= new AP();
    sim.run();
  }
}
