/*
 * Phase announcement stamped with the current time plus a delay. One copy replaces another when
 * its phase is higher, or when the phases match and its stamp is earlier or equal.
 */
package cf.app.mason.artificialphysics;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.common.Engine;

class PhaseKnowledge extends ApplicationKnowledge{

  int phase= 0;
  double phaseTransitionTime;

  PhaseKnowledge(CyberApplication creator, double d){
    super(creator);
    phaseTransitionTime= Engine.time()+d;
  }

  @Override
  public String logRepLong(){
    return super.logRepLong() + " Phase " + phase;
  }

  @Override
  public boolean replaces(ApplicationKnowledge k){
    PhaseKnowledge pk= (PhaseKnowledge)k;
    return (phase > pk.phase) || (phase == pk.phase && phaseTransitionTime <= pk.phaseTransitionTime);
  }
}
