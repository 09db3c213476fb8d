/*
 * Gives the simulation engine a MutexWorld, and an invariant that fails whenever more than one
 * application is in its critical section at the same time.
 */
package cf.app.adaptivemutex;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;

class MutexSimulation extends SimEngine
{
  public boolean
  invariantProperty(SimWorld world)
    {
    boolean z = true;
    int critical = 0;

    for(Model m : world.allModels())
      if(m instanceof SimNode)
        {
        SimNode sn = (SimNode) m;
        for(CyberApplication app : sn.allApplications())
          {
          // The cast requires every application on a SimNode to be a MutexApp.
          MutexApp mn = (MutexApp) app;
          if(mn.critical) critical++;
          }
        }

    if(critical > 1) z = false;
    return(z);
    }
   
  public SimWorld
  createSimWorld()
    {return(new MutexWorld());}
}
