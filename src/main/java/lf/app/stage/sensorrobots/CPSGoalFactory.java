/*
 * Creates GoalKnowledge objects for callers of GoalFactory, either with an explicit GoalType or
 * without one.
 */
package lf.app.stage.sensorrobots;

import cf.api.CyberApplication;

import lf.api.Goal;
import lf.api.GoalFactory;
import lf.api.GoalType;

public class CPSGoalFactory implements GoalFactory {
	
	@Override
	public Goal getGoal(CyberApplication creator, String lf) {
		return new GoalKnowledge(creator,lf);
	}
	
	@Override
	public Goal getGoal(CyberApplication creator, String lf, GoalType type) {
		return new GoalKnowledge(creator,lf,type);
	}
}
