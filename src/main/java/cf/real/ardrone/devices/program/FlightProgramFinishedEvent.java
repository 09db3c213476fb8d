/*
 * Carries a completed program to the caller application, which the Executor posts once that
 * program reports finished.
 */
package cf.real.ardrone.devices.program;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

public class FlightProgramFinishedEvent extends ApplicationEvent{

	public FlightProgram program;
	
	public FlightProgramFinishedEvent(CyberApplication app,
			FlightProgram program, double activationDelay) {
		super(app, activationDelay);
		this.program = program;
	}

}
