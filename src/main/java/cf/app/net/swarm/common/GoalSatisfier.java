/*
 * An application that is given a goal by set_goal and reports whether and where it reached one.
 */
package cf.app.net.swarm.common;

import cf.api.CyberApplication;

public interface GoalSatisfier extends CyberApplication {
  boolean satisfied();
  public double satisfied_x();
  public double satisfied_y();
  public void set_goal(double x, double y);
}
