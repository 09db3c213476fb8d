/*
 * Launches the Stage example after checking the simulation settings it requires, exiting at once
 * if any of them is wrong.
 */
package cf.app.stage.example;

import cf.common.Param;
import cf.sim.SimEngine;

import java.io.IOException;

class SensorMain {
    public static void main(String args[]) throws IOException {

        if(Param.RealMode) {
            System.out.println("Param.RealMode should be false");
            System.exit(0);
        }

        if(! Param.UseSimNetwork) {
            System.out.println("Param.UseSimNetwork should be true");
            System.exit(0);
        }

        if(Param.UseSimBroadcast) {
            System.out.println("Param.UseSimBroadcast should be false");
            System.exit(0);
        }

		boolean gui = true;	
		SimEngine.setStage();
		//generates the test.world file
        SimEngine.stage_world_gen(5,"test.world",100,30);

		// Passes the world file generated just before, so generation must come first; the
		// controller class is given as a slash-separated path, with the GUI on.
		SimEngine.fork_stage("cf/app/stage/example/MyStageRobot", "$CF/bin","test.world", gui);
    }
}
