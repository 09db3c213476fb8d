/*
 * Engine whose world creation first loads PADOParam fields from a file named param in the working
 * directory, then builds a DroneWorld. The read has to come first because the world's node count
 * and neighbor address come from those fields.
 */
package pado.app.mason.surveillance.paropt;

import cf.real.RealEngine;
import cf.real.RealWorld;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

class PADOLauncher extends RealEngine
{
	@Override
	public RealWorld createRealWorld()
	{ 
		readParam();
		return new DroneWorld();
	}
	
	void readParam()
	{
		try (FileReader fr = new FileReader("param")) {
		
			if (fr!=null)
			{
				BufferedReader br = new BufferedReader(fr);
			
				String s;
			
				s = br.readLine();				
				StringTokenizer st = new StringTokenizer(s);
				// Only the first token of each of the two lines is used. If the file is missing,
				// the IOException is printed and the fields keep their earlier values.
				pado.api.PADOParam.NUM_THREADS = Integer.parseInt(st.nextToken());
				StringTokenizer st1 = new StringTokenizer(br.readLine());
				pado.api.PADOParam.NEIGHBOR_FACILITATOR = st1.nextToken();
			}  
		}
		catch(IOException e){e.printStackTrace();}
	}
}
