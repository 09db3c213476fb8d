package pado.app.surveillance.optmap;

import cf.real.RealEngine;
import cf.real.RealWorld;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

class PADORealLauncher extends RealEngine
{
	@Override
	public RealWorld createRealWorld()
	{
		readParam();
		return new DroneRealWorld();
	}

	void readParam()
	{
		try {
			
			FileReader fr = new FileReader("param");
		
			if (fr!=null)
			try (BufferedReader br = new BufferedReader(fr))
			{
			
				String s;
			
				s = br.readLine();				
				StringTokenizer st = new StringTokenizer(s);
				pado.api.PADOParam.NUM_THREADS = Integer.parseInt(st.nextToken());
				StringTokenizer st1 = new StringTokenizer(br.readLine());				
				pado.api.PADOParam.NEIGHBOR_FACILITATOR = st1.nextToken();

				// skip the lines before the GUI flag
				for(int i=0;i<14;i++)
					br.readLine();

				StringTokenizer st2 = new StringTokenizer(br.readLine());
				// A first token of 1 turns the GUI on, and any other integer turns it off.
				if (Integer.parseInt(st2.nextToken())==1)
					pado.api.PADOParam.GUI = true;
				else
					pado.api.PADOParam.GUI = false;
			}  
		}
		catch(IOException e){e.printStackTrace();}
	}
}
