/*
 * Base for programs whose every step calls run; delay starts at 0, so the Executor reposts
 * immediately until run calls finish.
 */
package cf.real.ardrone.devices.program;

public abstract class SingleRunProgram extends FlightProgram{
	
	protected double delay;
	
	public SingleRunProgram(){
		delay = 0;
	}
	
	public double minimumDelay(){
		return delay;
	}
	
	public void execute(){
		run();
	}
	
	public abstract void run();
}
