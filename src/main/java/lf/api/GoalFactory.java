/*
 * Builds goals from formula text, with or without a goal type.
 */
package lf.api;

import cf.api.CyberApplication;

public interface GoalFactory {

  public Goal getGoal(CyberApplication creator, String lf);
  public Goal getGoal(CyberApplication creator, String lf, GoalType gt);
}
