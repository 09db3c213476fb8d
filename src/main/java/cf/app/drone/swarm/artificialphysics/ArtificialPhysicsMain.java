/*
 * Entry point that builds an AP engine from the command-line arguments and runs it, printing the
 * stack trace of any IOException.
 */
package cf.app.drone.swarm.artificialphysics;

import java.io.IOException;

class ArtificialPhysicsMain {
	public static void main(String[] args) {
		try {
			AP engine = new AP(args);
			engine.run();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
