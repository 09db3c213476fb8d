package lf.app.mason.scattering2d;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.PositionApplication;
import cf.sim.mason.devices.SimPosition2D;

import java.util.ListIterator;

import lf.api.AppKnowledgeBase;
import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

/**
 * Implementation of a Position application (control)
 */
class PositionApp extends CyberApp implements PositionApplication {

	// stores move goals and result/deliver facts
	public AppKnowledgeBase akb = new AppKnowledgeBase();

	class PositionGoalSelectionEvent extends ApplicationEvent {
		public PositionGoalSelectionEvent(PositionApp app, double delay) {
			super(app,delay);
		}
	}

	double PositionGoalSelectionInterval = 1.0;
	boolean RandomGoalSelection = true;
	boolean DynamicGoalWeighting = true;

	// Constructor
	SimPosition2D position;
	public PositionApp(CyberNode node, SimPosition2D position) {
		super(node);
		this.position = position;
		position.addApplication(this);
	};
	
	// Initializer
	public void initialize() {
		// The initial position is stamped 0.0 and uses raw coordinates, unlike the rounded ones in
		// handlePositionUpdate.
		Fact f = new FactKnowledge(this,"position(0.0," + parentname() + "," + position.posx() + "," + position.posy() + ").",FactType.Position);
		f.setrobot(parentname());
		postKnowledge(f);
		
		postEvent(new PositionGoalSelectionEvent(this,PositionGoalSelectionInterval));
	}

	public void handleEvent(ApplicationEvent e) {
		if (e instanceof PositionGoalSelectionEvent)
			handlePositionGoalSelectionEvent((PositionGoalSelectionEvent) e);
	}

	public void printGoals() {

		System.out.println(name() + " - current position goals ");

		for (ListIterator<ApplicationKnowledge> li = akb.listIterator(); li.hasNext();) {
			ApplicationKnowledge k = li.next();

			if(k instanceof Goal) {
				Goal g = (Goal)k;
				System.out.println(g.toString());
			}
		}
	}
	
	public void handlePositionGoalSelectionEvent(PositionGoalSelectionEvent e) {

		String lf = selectPositionDeviceGoal(RandomGoalSelection, DynamicGoalWeighting);
		
		// With no goal, the current position is passed as the target, so the node stays put.
		if (lf != null)
			solve(new GoalKnowledge(this,lf,GoalType.Move));
		else
			position.move(position.posx(), position.posy());
					
		postEvent(new PositionGoalSelectionEvent(this,PositionGoalSelectionInterval));
	}

	/**
	 * Handle the arrival of new knowledge from the cf
	 */
	public void handleKnowledge(ApplicationKnowledge k) {

		// ignoring goals that do not trigger a move
		if(k instanceof Goal) {
			Goal g = (Goal)k;
			
			// this selects the Move goals among all goals posted to this node
			if (g.type()== GoalType.Move) {
				
				// considering only goals of this robot
				Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
				// Move goals name the robot as the sixth argument (index 5); goals for other
				// robots are not stored.
				String robot = ((Struct) t).getArg(5).toString();
				if(robot.equals(parentname())) {
					if (akb.fresh(g))
						akb.update(g);
				}
			}
		} else if (k instanceof Fact) {
			Fact f = (Fact)k;
			// Only Result and Deliver facts are stored; all other facts are dropped.
			if (((f.type()== FactType.Result) || (f.type() == FactType.Deliver))
					&& (akb.fresh(f))) {
				akb.update(f);
			}
		}
	}

	/**
	 * Expects move(Ti,Tp,Tmc,Ttot,Ttarget,Who,X,Y). Non-numeric time arguments are logged and left
	 * at -1. X and Y must be numbers or the casts throw.
	 */
	public void solve(Goal g) {
		if (g.type()== GoalType.Move) {
			Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
			Struct st = (alice.tuprolog.Struct) t;

			Term arg0 = st.getArg(0); double ti = -1;
			Term arg1 = st.getArg(1); double tp = -1;
			Term arg2 = st.getArg(2); double tmc = -1;
			Term arg3 = st.getArg(3); double ttot = -1;
			
			if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber() && arg3.isNumber()) {
				ti = ((alice.tuprolog.Number)arg0).doubleValue();
				tp = ((alice.tuprolog.Number)arg1).doubleValue();
				tmc = ((alice.tuprolog.Number)arg2).doubleValue();
				ttot = ((alice.tuprolog.Number)arg3).doubleValue();
			} else {
				log(name() + " - error move(arg0/arg1/arg2/arg3) - " 
						+ arg0 + "/" + arg1 + "/"  + arg2 + "/"  + arg3);
			}
			
			Term arg4 = st.getArg(4);
			double ttarge = -1; 
			// The target time may be a number or an unevaluated sum A+B, which is computed here:
			// 2.0+3.5 gives 5.5. A sum with a non-numeric side stays -1 without a log entry.
			if (arg4 instanceof alice.tuprolog.Struct) {
				alice.tuprolog.Struct ast = (alice.tuprolog.Struct) arg4;
				if (ast.getName().equals("+") && ast.getArity() == 2) {
					Term at1 = ast.getArg(0);
					Term at2 = ast.getArg(1);
					if(at1.isNumber() && at2.isNumber())
						ttarge = ((alice.tuprolog.Number)at1).doubleValue() + ((alice.tuprolog.Number)at2).doubleValue();
				} else {
					log(name() + " - error move(arg4) - " + arg4);
				}
			} else if(arg4.isNumber()) {
				ttarge = ((alice.tuprolog.Number)arg4).doubleValue();
			}
			
			Term arg5 = st.getArg(5);
			String who = arg5.toString();
			
			Term arg6 = st.getArg(6);
			Term arg7 = st.getArg(7);
			double x = ((alice.tuprolog.Number)arg6).doubleValue();
			double y = ((alice.tuprolog.Number)arg7).doubleValue();
			// An unbound robot argument lets any robot carry out the move.
			if (who.equals(parentname()) || (arg5 instanceof Var)) {
				double angle = Math.random() * 360;
				System.out.println("Cyber Move - " + name() + " move to (" + x + "," + y + ") at " + time());
        
				// step one unit further along the direction of the target
				double dis = Math.sqrt(x*x + y*y);
				// Adds the unit vector of (x,y) measured from the origin. Target (3,4) has length
				// 5, so the node is sent to (3.6,4.8).
				if (dis > 0)
					position.move(x / dis + x, y / dis + y);
				else
					position.move(x, y);
			}
		}
	}
	
	public void handlePositionUpdate() {
		// Coordinates are rounded to whole numbers, so 250.7 is posted as 251.0. The fact is
		// stamped with the current time.
		Fact f = new FactKnowledge(this, "position(" + time() + "," + parentname() + "," + (double)Math.round(position.posx())  + "," + (double)Math.round(position.posy()) + ").", FactType.Position);
		f.setrobot(position.parentname());
		postKnowledge(f);
	}
	
	/**
	 * Select the most recently created goal
	 */
	public String selectPositionDeviceGoal(Boolean randomized, Boolean dynamic) {
		String goal = null;
		
		// creation time of the newest goal seen so far
		double ts = -1;

		for (ListIterator<ApplicationKnowledge> li = akb.listIterator(); li.hasNext();) {
			ApplicationKnowledge k = li.next();

			if(k instanceof Goal) {
				Goal g = (Goal)k;
				
				if (ts < g.creationTime()) {
					ts = g.creationTime();
					goal = g.lf();
				}
			}
		}
		return goal;
	}
	
	/**
	 * Called to see if the current position device can infer a given lf 
	 * @param lf (in prolog)
	 * @return true if the lf can be solved by the current position device
	 */
	boolean positionDeviceCanSolve(String lf, boolean dynamic) {
		boolean result = false;
		// moveto is excluded first because it also starts with move.
		if( !lf.startsWith("moveto") && lf.startsWith("move")) {
			
			Term t = Term.createTerm(lf.substring(0,lf.length()-1));
			Term arg5 = ((alice.tuprolog.Struct) t).getArg(5);
			String who = arg5.toString();
			if (who.equals(parentname()) || (arg5 instanceof Var)) 
				result = true;
		}
		
		return result;
	}

	/**
	 * Called to see if the current position device can determine if a moveto
	 * goal has been reached
	 * @param lf (in prolog)
	 * @return true if the target position has been reached by the device
	 */
	boolean positionDeviceDestinationReached(String lf) {
		boolean result = false;
		return result;
	}
}
