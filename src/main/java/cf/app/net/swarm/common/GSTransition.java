package cf.app.net.swarm.common;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.PeriodicTransition;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;
import cf.app.net.token.LocationToken;

// enabled once the application has satisfied the goal (x,y) belonging to this transition
public class GSTransition extends PeriodicTransition {
  double x;
  double y;
  GoalSatisfier app;
  
  public GSTransition(Net net, String name, GoalSatisfier app, double period, double x, double y) {
    super(net,name,period);
    this.app = app;
    this.x = x;
    this.y = y;
  }
  
  public boolean enabled(Marking m) {
    if (!super.enabled(m)) {
      return false;
    }
    // The goal the app reached last must be exactly this transition's goal.
    if (app.satisfied_x() != x || app.satisfied_y() != y) {
      return false;
    }
    return app.satisfied();
  }
  
  public Marking execute(Marking m) {
    Place pout = postset.get(0);
    Token input = m.get(0);
    // The output keeps the input's round and universe and carries the reached goal.
    LocationToken output = new LocationToken(net,pout,input.round(),input.universe(),x,y);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
