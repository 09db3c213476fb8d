/*
 * Counts its steps, printing each, and finishes on the fourth, one second apart. main starts a
 * TestEngine whose TestApp runs this program. The setup, pause, resume and finish overrides print
 * before delegating, so the call order shows in the output.
 */
package cf.real.ardrone.devices.program;

import cf.api.CyberApp;
import cf.real.drone.Drone;

import java.io.IOException;

public class TestProgram extends FlightProgram{
	
	int i = 0;
	int level = 1;
	
	public TestProgram(){
	}
	
	public TestProgram(int level){
		this.level = level;
	}
	
	
	public void setup(Executor e, CyberApp c, Drone d){
		System.out.println("Setup");
		super.setup(e, c, d);
	}
	
	
	public void execute(){
		i++;
		System.out.println("Execute "+i +" at level "+ level);
		if(i == 3 && level<3) {}
		if(i==4)
			finish();
	}
	
	public void pause(){
		System.out.println("Pause");
		super.pause();
	}
	public void resume(){
		System.out.println("Resume");
		super.resume();
	}
	
	public void finish(){
		System.out.println("Finish");
		super.finish();
	}
	
	public double minimumDelay(){
		return 1.0;
	}
	
	
	public static void main(String[] args) throws IOException{
		TestEngine eng = new TestEngine();
		eng.run();
	}
	

}
