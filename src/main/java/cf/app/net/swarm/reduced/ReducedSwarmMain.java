/*
 * Entry point for the run without Mason. It needs RealMode true and EnableMason false; otherwise
 * it prints the settings to change and exits with status 0.
 */
package cf.app.net.swarm.reduced;

import cf.common.Param;

import java.io.IOException;

/**
 * 	Main for Real (no Mason) example.
 */
public class ReducedSwarmMain
{
	public static void main(String[] args)
		throws IOException
	{
		if (!(Param.RealMode == true && Param.EnableMason == false)) {
			System.out.println("This example requires Param.RealMode = true and Param.EnableMason = false");
			System.out.println("Please change them in $CF/sri/cf/common/Param.java and recompile");
			System.exit(0);
		} else {
			ReducedSwarmReal real = new ReducedSwarmReal();
			real.run();
		}
	}
}
