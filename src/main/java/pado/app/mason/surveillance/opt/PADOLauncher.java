/*
 * Loads the thread count and the neighbor host from "param" before it constructs DroneWorld, whose
 * node loop depends on NUM_THREADS.
 */
package pado.app.mason.surveillance.opt;

import cf.real.RealEngine;
import cf.real.RealWorld;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import pado.api.PADOParam;

class PADOLauncher extends RealEngine {

	public RealWorld createRealWorld() {
		readParam();
		
		return new DroneWorld();
	}
	
	/**
	 * The first token of line one becomes NUM_THREADS and the first token of line two becomes
	 * NEIGHBOR_FACILITATOR. A missing file is caught and printed, which leaves the defaults of 1
	 * thread and a null host.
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
