/*
 * Launches the multi-robot TSP simulation. It switches the simulator to Stage mode, generates a
 * world file for three nodes with scale 100 and sim time 6000, then forks Stage running MTSPRobot
 * with the GUI on.
 */
package cf.app.stage.mtsp;

import cf.sim.SimEngine;

import java.io.IOException;

class MTSPMain {
	public static void main(String args[]) throws IOException {
		String world_file = "test.world";
		int total_node_num = 3;
		int sim_time = 6000;
		int scale = 100;
		boolean gui = true;

		SimEngine.setStage();
		SimEngine.stage_world_gen(total_node_num, world_file, scale, sim_time);
		SimEngine.fork_stage("cf/app/stage/mtsp/MTSPRobot", 
				"$CPSFRAMEWORK/bin",
				world_file, 
				gui);
	}
}
