/*
 * Base for drone behaviours that an Executor steps repeatedly. setup must come before execute
 * because subclasses use drone and caller from it. Once finish sets the flag, the Executor stops
 * rescheduling, and minimumDelay gives the seconds until the next step.
 */
package cf.real.ardrone.devices.program;

import cf.api.CyberApp;
import cf.real.drone.Drone;

public abstract class FlightProgram {
	protected boolean paused = false;
	protected boolean finished;
	protected Executor executor;
	public CyberApp caller;
	protected Drone drone;
	
	public FlightProgram(){
		finished = false;
	}
	
	public void setup(Executor executor, CyberApp caller, Drone drone){
		this.executor = executor;
		this.caller  =caller;
		this.drone = drone;
	}
	
	public abstract  void execute();
	public abstract double minimumDelay();
	
	/**
	 * Drone may still be null if setup was never called or was given null.
	 */
	public void pause(){
		if(drone!=null)
			drone.Hovering();
	}
	public void resume(){
		
	}
	
	public void finish(){
		finished = true;
	}
	public boolean finished(){
		return finished;
	}
}
