/*
 * Builds each goal the logic layer requests as a new GoalKnowledge, with or without a goal type;
 * LogicApp hands this factory to CPSLogic.
 */
package lf.app.nqueens;

import cf.api.CyberApplication;

import lf.api.Goal;
import lf.api.GoalFactory;
import lf.api.GoalType;

public class CPSGoalFactory implements GoalFactory
{
   public Goal getGoal(CyberApplication creator, String goalText)
   {
      return new GoalKnowledge(creator,goalText);
   }

   public Goal getGoal(CyberApplication creator, String goalText, GoalType type)
   {
      return new GoalKnowledge(creator,goalText,type);
   }
}
