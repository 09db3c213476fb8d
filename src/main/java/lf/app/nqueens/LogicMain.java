/*
 * Entry point that creates a LogicLauncher and runs it.
 */
package lf.app.nqueens;

import java.io.IOException;

class LogicMain 
{
  public static void main(String []args) throws IOException { 
    LogicLauncher sim = new LogicLauncher();    
    sim.run();
		}
}
