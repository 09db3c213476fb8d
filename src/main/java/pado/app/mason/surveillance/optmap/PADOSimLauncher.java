package pado.app.mason.surveillance.optmap;

import cf.sim.SimEngine;
import cf.sim.mason.SimWorldMason;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import pado.api.PADOParam;

/**
 * Launcher for Drone PADO simulation
 * @extends: SimEngine
 */
class PADOSimLauncher extends SimEngine {

	/* (non-Javadoc)
	 * @see cf.sim.SimEngine#createSimWorld()
	 */
	@Override
	public SimWorldMason createSimWorld() {
		
		readParam();

		return new DroneSimWorld();
	}
	
	/**
	 * Read parameters file and assign parameter values.
	 */
	void readParam() {
		String s = null;
		BufferedReader br;
		StringTokenizer st;
		
		try (FileReader fr = new FileReader("param")) {
			
			if (fr != null) {
				br = new BufferedReader(fr);

				// <Num Threads>
				s = br.readLine();	// parameter
				st = new StringTokenizer(s);
				PADOParam.NUM_THREADS = Integer.parseInt(st.nextToken());

				// <Neighbor Facilitator>
				st = new StringTokenizer(br.readLine());
				PADOParam.NEIGHBOR_FACILITATOR = st.nextToken();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
