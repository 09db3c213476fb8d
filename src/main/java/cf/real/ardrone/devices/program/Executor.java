/*
 * Runs FlightPrograms for a caller application, either step by step through events it posts to
 * itself or in a sleeping loop on the calling thread. call sets up a program, records it and posts
 * a run event with no delay. handleEvent runs one step per event and reposts after minimumDelay
 * seconds until the program finishes, then tells the caller with a finished event. terminate
 * finishes every program still recorded.
 */
package cf.real.ardrone.devices.program;

import cf.api.ApplicationEvent;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.real.drone.Drone;

import java.util.HashSet;

public class Executor extends CyberApp {
	private Drone drone;
	private CyberApp caller;
	private HashSet<FlightProgram> runningPrograms;
	
	public Executor(CyberNode node, CyberApp app, Drone drone) {
		super(node);
		this.drone = drone;
		this.caller = app;
		runningPrograms = new HashSet<FlightProgram>(); 
	}

	public FlightProgram call(FlightProgram program){
		program.setup(this,caller,drone);
		runningPrograms.add(program);
		postEvent(new FlightProgramRunEvent(this,program,0.0));
		return program;
	}
	
	/**
	 * Never added to runningPrograms, so terminate does not finish it; minimumDelay seconds become
	 * milliseconds, e.g. 0.05 gives 50 ms, and an interrupt only cuts one sleep short.
	 */
	public FlightProgram blockingCall(FlightProgram program){
		program.setup(this,caller,drone);
		while(!program.finished()){
			program.execute(); 
			try {
				Thread.sleep((long)(program.minimumDelay()*1000));
			} catch (InterruptedException e) { }
		}
		return program;
	}
	
	public void terminate(){
		for(FlightProgram program: runningPrograms)
			program.finish();
		super.terminate();
	}
	
	public void handleEvent(ApplicationEvent event) {
		// Run events meant for other applications are ignored, so each Executor steps only its own
		// programs.
		if(event.application()!=this)
			return;
		if(event instanceof FlightProgramRunEvent){
			FlightProgram program = ((FlightProgramRunEvent) event).program;
			program.execute();
			if(!program.finished()){
				postEvent(new FlightProgramRunEvent(this,program, program.minimumDelay()));
			}else{
				// Removed before notifying the caller so a later terminate does not call finish on
				// it again.
				runningPrograms.remove(program);
				postEvent(new FlightProgramFinishedEvent(caller,program, 0.0));
			}
		}
		
	}
}
