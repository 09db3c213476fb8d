/*
 * Adds goal steering to one robot's token-net layer: after the parent class handles each token,
 * the robot prints its place and points the attached annealing app at that place's fixed corner
 * goal.
 */
package api.app.net.swarm.alt;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.Token;
import api.app.net.swarm.common.SwarmAltLoopNet;

class SwarmApp extends SwarmAltLoopNet {

	int markings = 0;
	int violations = 0;
	CyberApp app;

	public SwarmApp(CyberNode node, CyberApp app) {
		super(node, app);
		this.app = app;
	}

	@Override
	public void handleToken(Token k) {
		super.handleToken(k);
		// set the goal according to the place the token is in
		System.out.print(name()+"@"+k.place().toString()+"\t");
		// Places match by name, with paired names sharing one goal; any other place leaves the
		// current goal as it was. The cast requires the app to be a SimulatedAnnealingApp.
		if(k.place().name().equals("I")) {
			((SimulatedAnnealingApp)app).set_goal(100.0,100.0);
		}
		else if (k.place().name().equals("G1") || k.place().name().equals("G1a")) {
			((SimulatedAnnealingApp)app).set_goal(100.0, 400.0);
		}
		else if (k.place().name().equals("G2") || k.place().name().equals("G2a")){
			((SimulatedAnnealingApp)app).set_goal(400.0, 100.0);
		} 
		else if (k.place().name().equals("G3")){
			((SimulatedAnnealingApp)app).set_goal(400.0, 400.0);
		}  
		
	}
}
