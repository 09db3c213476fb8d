/*
 * Entry point that starts the Mason swarm simulation only when Param selects simulated mode
 * (RealMode false) with Mason enabled; otherwise it prints which flags to change and returns
 * without running.
 */
package cf.app.net.swarm.mason;

import cf.common.Param;

import java.io.IOException;

/**
 * 	Main file for Mason-based Swarm example.
 */
public class MasonSwarmMain
{
	public static void main(String[] args)
		throws IOException
	{
		if (!(Param.RealMode == false && Param.EnableMason == true)) {
			System.out.println("This example requires Param.RealMode = false and Param.EnableMason = true");
			System.out.println("Please change them in $CF/sri/cf/common/Param.java");
		} else {
			MasonSwarmEngine sim = new MasonSwarmEngine();
			sim.run();
		}
	}
}
