/*
 * Makes the reasoning engine produce this package's GoalKnowledge, so the goals it builds use the
 * type-aware related, subsumes and replaces rules.
 */
package lf.app.mason.scattering2d;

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
