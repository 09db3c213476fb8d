/*
 * Entry point that builds a MutexSimulation and runs it.
 */
package cf.app.adaptivemutex;

import java.io.IOException;

class MutexMain
  {
  public static void
  main(String[] args)
    throws IOException
    {
    MutexSimulation sim = new MutexSimulation();
    sim.run();
    }
  }
