/*
 * Waits until the drone reports a position, then after a further CALIBRATION_DELAY seconds passes
 * the stored ENU position to calibrateENU, but only if the drone is a RealDrone, and finishes.
 */
package cf.real.ardrone.devices.program;

import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.sensor.ENUPosition;

public class CalibrateENUProgram extends FlightProgram{
	public static final double CALIBRATION_DELAY = 3;	//in sec
	int finishCounter;
	ENUPosition initENU;
	
	/**
	 * Polls every 0.1 s while no position is known; the first execute that sees a position raises
	 * the delay to 3 s, so calibration runs on the step after that.
	 */
	double programDelay = 0.1;
	
	public CalibrateENUProgram(ENUPosition pos){
		finishCounter = 0;
		initENU = pos;
	}
	
	public void execute(){
		if(drone.getPosition()!=null){
			if(finishCounter>0){
				if(drone instanceof RealDrone)
					((RealDrone) drone).calibrateENU(initENU);
				this.finish();
			}else{
				finishCounter++;
				programDelay = CALIBRATION_DELAY;
			}
		}
	}

	public void finish() {
		System.out.println("Finish CalibrateENUProgram");
		super.finish();
	}

	public double minimumDelay() {
		return programDelay;
	}

}
