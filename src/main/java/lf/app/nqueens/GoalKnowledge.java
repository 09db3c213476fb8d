/*
 * Package-local Goal subtype whose two constructors pass the application, goal text and optional
 * type straight to Goal.
 */
package lf.app.nqueens;

import cf.api.CyberApplication;

import lf.api.Goal;
import lf.api.GoalType;

class GoalKnowledge extends Goal
{
   public GoalKnowledge(CyberApplication app,String goalText) 
	{ 
		super(app,goalText);		
		}

   public GoalKnowledge(CyberApplication app,String goalText, GoalType type) 
		{ 
				super(app,goalText,type); 			
						}
}
