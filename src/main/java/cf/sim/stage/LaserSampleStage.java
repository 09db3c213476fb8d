/*
 * One laser reading, a range and a reflectance, as an element of the array GetSamples returns.
 */
package cf.sim.stage;

import cf.util.Log;

public class LaserSampleStage{
	public double range;
	public double reflectance;

	LaserSampleStage(){
	}
	
	public void print(){
		Log.stdout.println("Laser sample, range: " + range + ", reflectance" + reflectance);
	}
};
