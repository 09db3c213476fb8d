/*
 * Event carrying the phase to switch to, delivered to an application after delay d.
 */
package cf.app.mason.artificialphysics;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

class PhaseTransitionEvent extends ApplicationEvent{
  final int phase;

  PhaseTransitionEvent(CyberApplication app, double d, int p){
    super(app, d);
    phase = p;
  }
}
