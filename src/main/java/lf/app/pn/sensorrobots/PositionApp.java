/*
 * Keeps a robot's location published as timestamped position facts and moves the robot for the
 * move goals it holds. initialize posts a first position fact at time 0.0 and starts two loops of
 * events that reschedule themselves: one republishes the position, the other picks a stored goal
 * and hands it to solve. handleKnowledge fills akb with move and interest goals and with result
 * and deliver facts, and selectPositionDeviceGoal scans akb to choose among them. solve parses a
 * move goal and calls position.move only after its robot, timing and place checks pass.
 * handlePositionUpdate posts a position fact whenever the device calls it.
 */
package lf.app.pn.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionMobility;

import java.util.ListIterator;

import lf.api.AppKnowledgeBase;
import lf.api.Fact;
import lf.api.Goal;

class PositionApp extends CyberApp implements PositionApplication {

	/**
	 * Store read by printGoals and selectPositionDeviceGoal; only handleKnowledge adds to it, and
	 * solving a goal does not remove it here, so the same goal can be chosen again in later
	 * rounds.
	 */
	public AppKnowledgeBase akb = new AppKnowledgeBase();

	// Execution parameters
	double PositionUpdateInterval = 1.0;
	/**
	 * Delays passed to each new update and selection event when it is created.
	 */
	double PositionGoalSelectionInterval = 2.0;
	boolean RandomGoalSelection = true;
	/**
	 * RandomGoalSelection matters only when DynamicGoalWeighting is false; with weighting on,
	 * selection takes the goal with the highest seq argument instead.
	 */
	boolean DynamicGoalWeighting = true;

	/**
	 * Device whose current place name is written into position facts and compared with the from
	 * and to arguments of move goals.
	 */
	PositionMobility position;

	// Constructor
	public PositionApp(CyberNode node, PositionMobility position) {
		super(node);

		this.position = position;
		// Registers this app with the device so that the device can call handlePositionUpdate.
		position.addApplication(this);
	}

	//-------------------------------------------------------------
	// Initialization
	//-------------------------------------------------------------

	@Override
	public void initialize() {
		// Terms are built as text with a closing period, e.g. position(0.0,R,P). for robot R at
		// place P; every reader in these apps drops that last character before parsing.
		Fact f = new FactKnowledge(this, "position(0.0," + parentname() + "," + position.getPlace().name() + ").");
		f.setrobot(parentname());
		postKnowledge(f);

		// Each handler posts a fresh event of its own kind, so these two calls start both periodic
		// loops; without them no update or selection would ever run.
		postEvent(new PositionUpdateEvent(this, PositionUpdateInterval));
		postEvent(new PositionGoalSelectionEvent(this, PositionGoalSelectionInterval));
	}

	//-------------------------------------------------------------
	// Event Handling
	//-------------------------------------------------------------

	@Override
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof PositionUpdateEvent)
			handlePositionUpdateEvent((PositionUpdateEvent) e);
		if (e instanceof PositionGoalSelectionEvent)
			handlePositionGoalSelectionEvent((PositionGoalSelectionEvent) e);
	}

	public void handlePositionUpdateEvent(PositionUpdateEvent e) {
		Fact f = new FactKnowledge(this, "position(" + time() + "," + parentname() + "," + position.getPlace().name() + ").");
		f.setrobot(parentname());
		postKnowledge(f);
		// Rescheduling keeps the loop going; dropping it would report the position only once.
		postEvent(new PositionUpdateEvent(this, PositionUpdateInterval));
	}

	public void handlePositionGoalSelectionEvent(PositionGoalSelectionEvent e) {
		printGoals();
		// Null means no goal qualified; then nothing is solved, but the next selection is still
		// scheduled below.
		String lf1 = selectPositionDeviceGoal(RandomGoalSelection, DynamicGoalWeighting);
		if (lf1!=null) {
			log(name()+" - solve (by position goal selection) "+lf1);
			// The chosen text is wrapped in a new goal object and solved by this app itself rather
			// than posted.
			solve(new GoalKnowledge(this, lf1));
		}
		postEvent(new PositionGoalSelectionEvent(this, PositionGoalSelectionInterval));
	}

	public void printGoals() {
		log(name() + " - current position goals ");
		ListIterator<ApplicationKnowledge> li = akb.listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge k = li.next();
			if (k instanceof Goal) {
				Goal g = (Goal) k;
				log(g.toString());
			}
		}
	}

	//-------------------------------------------------------------
	// Knowledge handling
	//-------------------------------------------------------------

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		log("handling knowledge in position app: " + k.logRepLong());

		String s;

		if (k instanceof Goal) {
			Goal g = (Goal) k;
			// Goal text ends with a period that the parser does not take, so it is cut off first;
			// an empty string would make substring throw.
			Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
			// Atoms and compound terms parse to Struct; a goal that parses to a number or a
			// variable fails this cast.
			Struct st = (Struct) t;
			s = st.getName();
			// Only move and interest goals are kept, and only when akb.fresh accepts them; this
			// app ignores every other goal.
			if ((s.equals("move") || s.equals("interest")) && akb.fresh(g))
				akb.update(g);
		}

		if (k instanceof Fact) {
			Fact f = (Fact) k;
			Term t = Term.createTerm(f.term().substring(0, f.term().length() - 1));
			Struct st = (Struct) t;
			s = st.getName();
			// Likewise, only result and deliver facts are stored; position facts are not.
			if ((s.equals("result") || s.equals("deliver")) && akb.fresh(f))
				akb.update(f);
		}

	}

	//-------------------------------------------------------------
	// Solve Goal
	//-------------------------------------------------------------
	public void solve(Goal g) {
		log(name() + " - position device solves " + g.lf());

		Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
		Struct st = (Struct) t;
		String s = st.getName();

		// format: move(itime,stime,nd,seq,deadline,drobot,from,to)
		if (s.equals("move")) {

			// Defaults mark values that could not be read; they stay in place when the numeric
			// check below fails, and only a log line records the failure.
			double itime = -1.0;
			double stime = -1.0;
			double nd = -1.0;
			double seq = 0.0;
			double deadline = -1.0;

			Term arg0 = st.getArg(0); // get itime
			Term arg1 = st.getArg(1); // get stime
			Term arg2 = st.getArg(2); // get nd
			Term arg3 = st.getArg(3); // get seq

			if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber() && arg3.isNumber()) {
				itime = ((alice.tuprolog.Number) arg0).doubleValue();
				stime = ((alice.tuprolog.Number) arg1).doubleValue();
				nd = ((alice.tuprolog.Number) arg2).doubleValue();
				seq = ((alice.tuprolog.Number) arg3).doubleValue();
			} else {
				log(name() + " - error move(arg0/arg1/arg2/arg3) - " + arg0 + "/" + arg1 + "/" + arg2 + "/" + arg3);
			}

			Term arg4 = st.getArg(4); // check if deadline is defined as time+T or just as time
			// Deadline forms: 10+5 parses as '+'(10,5) and gives 15.0; a plain 12 gives 12.0; any
			// other compound or atom, or a sum with non-numeric operands, leaves -1.0, which fails
			// the timing check below for any non-negative time; an unbound variable gives
			// infinity, meaning no deadline.
			if (arg4 instanceof Struct) {
				Struct ast = (Struct) arg4;
				if (ast.getName().equals("+") && ast.getArity() == 2) {
					Term at1 = ast.getArg(0);
					Term at2 = ast.getArg(1);
					if (at1.isNumber() && at2.isNumber()) {
						deadline = ((alice.tuprolog.Number) at1).doubleValue() + ((alice.tuprolog.Number) at2).doubleValue();
					}
				} else {
					log(name() + " - error move(arg4) - " + arg4);
				}
			} else if (arg4.isNumber()) {
				deadline = ((alice.tuprolog.Number) arg4).doubleValue();
			} else {
				deadline = Double.POSITIVE_INFINITY;
			}

			Term arg5 = st.getArg(5); // check if robot is correct
			String who = arg5.toString();
			Term arg6 = st.getArg(6); // check if location is correct
			String from = arg6.toString();
			Term arg7 = st.getArg(7); // extract destination
			String to = arg7.toString();

			log("Move " + arg0 + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4 + " " + arg5 + " " + arg6 + " " + arg7);
			log("     " + itime + " " + stime + " " + nd + " " + seq + " " + deadline + " " + who + " " + from + " " + to);

			// The goal applies here when it names parentname() or leaves the robot as an unbound
			// variable, which lets any robot take it.
			if (who.equals(parentname()) || arg5 instanceof Var) {

				log(name() + " - try to move - " + who);

				// Checks run in order, and the first one that fails only logs. The timing check
				// needs deadline >= time()+1: at time 8.0 a deadline of 8.5 is too late, while 9.0
				// is accepted.
				double delay = 1.0;
				// Names starting with robotNode0 mark stationary robots; substring needs a name of
				// at least ten characters or it throws.
				if (parentname().substring(0, 10).equals("robotNode0"))  // robot is stationary
					log(name() + " - cannot move - I am fixed node ");
				else if (deadline < time() + delay)
					log(name() + " - cannot move - it is too late");
				else if (!position.getPlace().name().equals(from))
					log(name() + " - cannot move - I am somewhere else now " + from + " != " + position.getPlace().name());
				else if (position.getPlace().name().equals(to)) {
					log(name() + " - no need to move - I am already there");
				} else {
					log("Cyber Move - " + name() + " move from " + from + " to " + to + " at " + time());
					System.out.println("Cyber Move - " + name() + " move from " + from + " to " + to + " at " + time());

					position.move(to);
				}

			} // fi moving

		} // fi move
	} // fi solve

	@Override
	public void handlePositionUpdate() {
		// Device callback; builds the same term as the periodic update, but tags the robot with
		// the device's parentname rather than this app's.
		Fact f = new FactKnowledge(this, "position(" + time() + "," + parentname() + "," + position.getPlace().name() + ").");
		f.setrobot(position.parentname());
		postKnowledge(f);
	}

	//------------------------------------------------------------------------------
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------------------
	// Goal selection
	//------------------------------------------------------------------------------
	//
	public String selectPositionDeviceGoal(Boolean randomized, Boolean dynamic) {
		// Three modes: with dynamic, the eligible goal with the largest seq argument wins; with
		// neither flag, the first eligible goal in akb order wins; with only randomized, a
		// uniformly random eligible goal is found by counting and then rescanning. Returns null
		// when no goal is eligible.
		int cnt = 0;
		int n;
		ListIterator<ApplicationKnowledge> li = akb.listIterator();
		double max_ns = Double.NEGATIVE_INFINITY;
		String max_g = null;
		while (li.hasNext()) {
			ApplicationKnowledge k = li.next();
			if (k instanceof Goal) {
				Goal g = (Goal) k;
				// A goal is eligible if this robot can start it or if the robot already stands at
				// its destination; such a goal is picked too, and solve then only logs that no
				// move is needed.
				if (positionDeviceCanSolve(g.lf(), dynamic) || positionDeviceDestinationReached(g.lf())) {
					if (dynamic) {
						Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
						Struct st = (Struct) t;
						// seq is read without a type check, so an eligible goal with a non-numeric
						// fourth argument throws here. The strict > keeps the first of equal
						// values: seq 2, 5, 5 selects the first 5.
						double ns = ((alice.tuprolog.Number) st.getArg(3)).doubleValue();
						if (ns > max_ns) {
							max_ns = ns;
							max_g = g.lf();
						}
					} else if (!randomized) {
						max_g = g.lf();
						return max_g; // select first one (static selection)
					} else {
						cnt++;
					}
				}
			}
		}
		if (!dynamic) {
			if (cnt > 0) {
				// n falls in 0..cnt-1: with cnt 3 and Math.random() returning 0.7, n is 2 and the
				// third eligible goal is chosen.
				n = (int) (cnt * Math.random());
				int cnt1 = 0;
				li = akb.listIterator();
				while (li.hasNext()) {
					ApplicationKnowledge k = li.next();
					if (k instanceof Goal) {
						Goal g = (Goal) k;
						// This pass counts the same goals as the first.
						if (positionDeviceCanSolve(g.lf(), dynamic) || positionDeviceDestinationReached(g.lf())) {
							if (!dynamic) {
								// cnt1 counts the eligible goals passed so far, so the loop stops
								// at the eligible goal with index n.
								if (n <= cnt1) {
									max_g = g.lf();
									break;
								} else
									cnt1++;
							}
						}
					}
				}
			} else
				max_g = null;
		}
		return max_g;
	}

	//------------------------------------------------------------------------------
	// Decide if agent can act upon context
	//------------------------------------------------------------------------------
	boolean positionDeviceCanSolve(String lf, boolean dynamic) {
		// Only move goals qualify, and only for this robot or an unbound robot argument; when
		// dynamic is true the from place must also equal the current place, and otherwise that
		// check is left to solve.
		boolean b = false;
		Term t = Term.createTerm(lf.substring(0, lf.length() - 1));
		Struct st = (Struct) t;
		String s = st.getName();
		if (s.equals("move")) {
			Term arg5 = st.getArg(5); // check if robot is correct
			String who = arg5.toString();
			if (who.equals(parentname()) || arg5 instanceof Var) {
				if (dynamic) {
					String from = st.getArg(6).toString(); // check if location is correct
					if (position.getPlace().name().equals(from)) {
						b = true;
					}
				} else
					b = true;
			}
		}
		return b;
	}

	boolean positionDeviceDestinationReached(String lf) {
		// True for a move goal whose destination argument equals the current place name, whatever
		// robot the goal names.
		boolean b = false;
		Term t = Term.createTerm(lf.substring(0, lf.length() - 1));
		Struct st = (Struct) t;
		String s = st.getName();
		if (s.equals("move")) {
			String to = st.getArg(7).toString(); // check if destination is reached
			if (position.getPlace().name().equals(to)) {
				b = true;
			}
		}
		return b;
	}

	//---------------------------------------------------------------------------------------------
	// Execution Event for Position modification
	//---------------------------------------------------------------------------------------------

	class PositionUpdateEvent extends ApplicationEvent {

		/**
		 * Marker event types: handleEvent tells them apart only by class.
		 */
		public PositionUpdateEvent(PositionApp app, double delay) {
			super(app, delay);
		}
	}

	class PositionGoalSelectionEvent extends ApplicationEvent {
		public PositionGoalSelectionEvent(PositionApp app, double delay) {
			super(app, delay);
		}
	}

}
