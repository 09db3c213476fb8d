/*
 * Reads "param" and then returns a DroneSimWorld. NUM_THREADS is set here, but the simulated world
 * sizes itself by NUM_ROBOTS.
 */
package pado.app.mason.surveillance.opt;

import cf.sim.SimEngine;
import cf.sim.mason.SimWorldMason;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import pado.api.PADOParam;

class PADOSimLauncher extends SimEngine {

	public SimWorldMason createSimWorld() {
		readParam();
		
		return new DroneSimWorld();
	}
	
	/**
	 * The first tokens of lines one and two set NUM_THREADS and NEIGHBOR_FACILITATOR. A missing
	 * file is caught and printed, and malformed lines throw unchecked exceptions.
	 */
	void readParam()
	{
		try(FileReader fr = new FileReader("param")){
			if(fr != null)
			{
			  BufferedReader br = new BufferedReader(fr);
			  
			  String s = br.readLine();
			  StringTokenizer st =  new StringTokenizer(s);
			  
			  PADOParam.NUM_THREADS = Integer.parseInt(st.nextToken());
			  
			  StringTokenizer st1 =  new StringTokenizer(br.readLine());
			  PADOParam.NEIGHBOR_FACILITATOR = st1.nextToken();
			  
			}//end if
		  }catch(IOException e)
		  {
			  e.printStackTrace();
		  }
	}

}
