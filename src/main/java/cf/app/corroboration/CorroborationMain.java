/*
 * Sets global simulation parameters (max time 500, simulated network, CyberThread off), then
 * builds and runs the corroboration simulation.
 */
package cf.app.corroboration;

import cf.common.Param;

import java.io.IOException;

class CorroborationMain {
    public static void main(String[] args) throws IOException {
	Param.MaxTime = 500;
	Param.UseSimNetwork = true;
	Param.CyberThread = false;
	CorroborationSimulation sim = new CorroborationSimulation();
	sim.run();
    }
}
