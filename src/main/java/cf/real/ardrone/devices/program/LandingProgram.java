/*
 * Sends one landing command on the first execute and finishes on the second, so landingCooldown
 * seconds separate the command from the finish.
 */
package cf.real.ardrone.devices.program;

public class LandingProgram extends FlightProgram{
	int finishCounter;
	
	double landingCooldown;
	
	public LandingProgram(double landingCooldown){
		this.landingCooldown = landingCooldown;
		finishCounter = 0;
	}
	
	public void execute(){
		if(finishCounter > 0) this.finish();
		else{
			drone.Landing();
			finishCounter++;
		}
		
	}

	public void finish() {
		System.out.println("Finish LandingProgram");
		super.finish();
	}

	public double minimumDelay() {
		return landingCooldown;
	}

}
