/*
 * Lets the reasoning engine build goals as this package's GoalKnowledge, passing the goal text
 * and, when given, its goal type.
 */
package lf.app.factorial;

import cf.api.CyberApplication;

import lf.api.Goal;
import lf.api.GoalFactory;
import lf.api.GoalType;

public class CPSGoalFactory  implements GoalFactory{

	@Override
	public Goal getGoal(CyberApplication creator, String goalText) {
		return new GoalKnowledge(creator, goalText);
	}

	@Override
	public Goal getGoal(CyberApplication creator, String goalText,
			GoalType type) {
		return new GoalKnowledge(creator, goalText, type);
	}
}
