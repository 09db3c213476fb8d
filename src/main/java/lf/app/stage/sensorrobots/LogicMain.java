/*
 * Launches the simulation after checking that Param selects simulated mode, the simulated network
 * and no simulated broadcast; any other setting prints the required value and exits. It then
 * generates test.world and forks the Stage controller class with the GUI on.
 */
package lf.app.stage.sensorrobots;

import cf.common.Param;
import cf.sim.SimEngine;

import java.io.IOException;

class LogicMain {

    public static void main(String[] args) throws IOException {
        if(Param.RealMode == true) {
            System.out.println("Param.RealMode should be false");
            System.exit(0);
        }
        if(Param.UseSimNetwork == false) {
            System.out.println("Param.UseSimNetwork should be true");
            System.exit(0);
        }
        if(Param.UseSimBroadcast == true) {
            System.out.println("Param.UseSimBroadcast should be false");
            System.exit(0);
        }
        boolean gui = true;
        SimEngine.setStage();
        SimEngine.stage_world_gen(2, "test.world", 100, 500);
        SimEngine.fork_stage("lf/app/stage/sensorrobots/LogicStage", "$CF/bin", "test.world", gui);
    }
}
