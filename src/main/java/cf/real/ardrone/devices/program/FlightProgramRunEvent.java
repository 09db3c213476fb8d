/*
 * Asks the Executor named as app to run one step of program after activationDelay seconds; the
 * Executor both posts and consumes it.
 */
package cf.real.ardrone.devices.program;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

public class FlightProgramRunEvent extends ApplicationEvent{

	public FlightProgram program;
	
	public FlightProgramRunEvent(CyberApplication app, FlightProgram program, double activationDelay ) {
		super(app, activationDelay);
		this.program = program;
	}

}
