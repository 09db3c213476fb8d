/*
 * Sends one takeoff command on the first execute and finishes on the second, so takeOffCooldown
 * seconds separate the command from the finish.
 */
package cf.real.ardrone.devices.program;

public class TakeOffProgram extends FlightProgram{
	int finishCounter;
	
	double takeOffCooldown;
	
	public TakeOffProgram(double takeOffCooldown){
		this.takeOffCooldown = takeOffCooldown;
		finishCounter = 0;
	}
	
	public void execute(){
		if(finishCounter > 0) this.finish();
		else{
			drone.Takeoff();
			finishCounter++;
		}
		
	}

	public void finish() {
		System.out.println("Finish TakeOffProgram");
		super.finish();
	}

	public double minimumDelay() {
		return takeOffCooldown;
	}

}
