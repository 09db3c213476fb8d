/*
 * Periodic transition that fires once the application reports it has satisfied the goal tied to
 * this transition's name. IF0 needs (100,100); G1F1 and G1aF1a need (100,400); G2F2 and G2aF2a
 * need (400,100); G3F3 and G3O need (400,400). Any other name accepts whatever goal was satisfied.
 * Firing emits a LocationToken that keeps the input's round and universe and carries the satisfied
 * point.
 */
package api.app.net.swarm.common;

import api.CyberApp;
import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.PeriodicTransition;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.token.LocationToken;

// enabled once the application has satisfied the goal belonging to this transition
class GSTransition extends PeriodicTransition {
  /**
   * Written by enabled and read by execute, so execute relies on enabled having run just before
   * it.
   */
  double x;
  double y;
  CyberApp app;
  
  GSTransition(Net net, String name, CyberApp app, double period) {
    super(net,name,period);
    this.app = app;
  }
  
  public boolean enabled(Marking m) {
    if (!super.enabled(m)) {
      return false;
    }
    x = ((GoalSatisfier)app).satisfied_x();
    y = ((GoalSatisfier)app).satisfied_y();
    if (name.equals("IF0")) {
      if (x != 100.0 || y != 100.0) {
        return false;
      }
    }
    else if (name.equals("G1F1") || name.equals("G1aF1a")) {
      if (x != 100.0 || y != 400.0) {
        return false;
      }
    }
    else if (name.equals("G2F2") || name.equals("G2aF2a")) {
      if (x != 400.0 || y != 100.0) {
        return false;
      }
    }
    else if (name.equals("G3F3") || name.equals("G3O")) {
      if (x != 400.0 || y != 400.0) {
        return false;
      }
    }
    return ((GoalSatisfier)app).satisfied();
  }
  
  public Marking execute(Marking m) {
    Place pout = postset.get(0);
    Token input = m.get(0);
    LocationToken output = new LocationToken(net,pout,input.round(),input.universe(),x,y);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
