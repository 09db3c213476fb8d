/*
 * Goal subclass that adds no behaviour; both constructors pass their arguments straight to the
 * base Goal.
 */
package lf.app.factorial;

import cf.api.CyberApplication;

import lf.api.Goal;
import lf.api.GoalType;

class GoalKnowledge extends Goal {
	public GoalKnowledge(CyberApplication app, String goalText){
		super(app,goalText);
	}
	public GoalKnowledge(CyberApplication app, String goalText, GoalType type){
		super(app,goalText,type);
	}	
}
