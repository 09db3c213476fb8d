/*
 * Takes camera images for snapshot goals and posts the results as snapshot facts. handleKnowledge
 * tracks where the camera's robot is by rebuilding area from each Position fact tagged with
 * camera.parentname(), and it passes Takesnapshot goals to handleCameraKnowledge. That method
 * parses the goal and checks the time window and the requested coordinates against area. It then
 * calls camera.takeImage and posts a Snapshot fact. Until a matching position fact has arrived,
 * area is null and no image is taken.
 */
package lf.app.stage.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;

import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

class CameraApp extends CyberApp implements CameraApplication {

	/**
	 * Last known place of the camera's robot, replaced on every matching position fact; its name
	 * is left empty.
	 */
	Area area;
	Camera camera;

	// Constructor
	public CameraApp(CyberNode node, Camera camera) {
		super(node);

		this.camera = camera;
		camera.addApplication(this);

	}

	//------------------------------------------------------------
	// Knowledge handling
	//------------------------------------------------------------

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {

		if (k instanceof Goal) {
			Goal g = (Goal) k;
			if (g.type() == GoalType.Takesnapshot)
				handleCameraKnowledge((Goal) k);
		} else if (k instanceof Fact) {
			Fact f = (Fact) k;
			// Position terms here carry the coordinates as arguments 2 and 3; facts about other
			// robots are ignored, and non-numeric coordinates leave the old area in place.
			if (f.type() == FactType.Position && f.robot().equals(camera.parentname())) {
				Struct st = (Struct) Term.createTerm(f.term().substring(0, f.term().length() - 1));
				Term arg2 = st.getArg(2); // get xpos
				Term arg3 = st.getArg(3); // get ypos
				if (arg2.isNumber() && arg3.isNumber()) {
					area = new Area("", ((alice.tuprolog.Number) arg2).doubleValue(), ((alice.tuprolog.Number) arg3).doubleValue());
				} else
					log(name() + " - error position(arg2/arg3) - " + arg2 + "/" + arg3);
			}
		}

	}

	// format takesnapshot(itime,stime,nd,deadline,x,y)
	public void handleCameraKnowledge(Goal g) {

		// Check if it is a snapshot goal. Otherwise, ignore
		if (g.type() == GoalType.Takesnapshot) {

			double itime = -1.0;
			double stime = -1.0;
			double nd = -1.0;
			double deadline = -1.0;

			Term t = Term.createTerm(g.lf().substring(0, g.lf().length() - 1));
			Struct st = (Struct) t;

			Term arg0 = st.getArg(0); // get itime
			Term arg1 = st.getArg(1); // get stime
			Term arg2 = st.getArg(2); // get nd

			// If any of these is not a number, all three keep -1.0; the snapshot can still be
			// taken, and the fact then carries the defaults.
			if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber()) {
				itime = ((alice.tuprolog.Number) arg0).doubleValue();
				stime = ((alice.tuprolog.Number) arg1).doubleValue();
				nd = ((alice.tuprolog.Number) arg2).doubleValue();
			} else
				log(name() + " - error takesnapshot(arg0/arg1/arg2) - " + arg0 + "/" + arg1 + "/" + arg2);

			Term arg3 = st.getArg(3); // check if deadline is defined as time+T or just as time
			// A deadline such as 10+5 gives 15.0, and a plain number is used as is; any other form
			// leaves -1.0, which is logged below and makes the time check fail for any
			// non-negative time.
			if (arg3 instanceof Struct) {
				Struct ast = (Struct) arg3;
				if (ast.getName().equals("+") && ast.getArity() == 2) {
					Term at1 = ast.getArg(0);
					Term at2 = ast.getArg(1);
					if (at1.isNumber() && at2.isNumber()) {
						deadline = ((alice.tuprolog.Number) at1).doubleValue() + ((alice.tuprolog.Number) at2).doubleValue();
					}
				} else
					log(name() + " - Unknown operator in Args - " + arg3);
			} else if (arg3.isNumber()) {
				deadline = ((alice.tuprolog.Number) arg3).doubleValue();
			}
			if (deadline < 0)
				log(name() + " - error takesnapshot(arg3) - " + arg3);

			Term arg4 = st.getArg(4); // extract position xpos
			Term arg5 = st.getArg(5); // extract position ypos

			double x = 0.0;
			double y = 0.0;
			// Non-numeric coordinates fall back to 0.0, so the goal then targets (0,0).
			if (arg4.isNumber() && arg5.isNumber()) {
				x = ((alice.tuprolog.Number) arg4).doubleValue();
				y = ((alice.tuprolog.Number) arg5).doubleValue();
			} else
				log(name() + " - error takesnapshot(x/y) - " + arg4 + "/" + arg5);

			// Only take the snapshot within the time window and at the requested position
			if (area != null && !(deadline < time()) && !(stime > time()) && Math.round(area.posx()) == x && Math.round(area.posy()) == y) {
				camera.takeImage(area);

				// Build the term rawImage(Time,Position)
				Term time = new Struct(Double.toString(time()));
				String where = "(" + x + "," + y + ")";
				Term area_tr = new Struct(where);
				Term image1 = new Struct("rawImage", time, area_tr);

				// The fact keeps the goal's itime, stime and nd, puts the capture time in fourth
				// place, and then adds x, y and the rawImage term.
				Fact f = new FactKnowledge(this, "snapshot(" + itime + "," + stime + "," + nd + "," + time() + "," + x + "," + y + "," + image1 + ").", FactType.Snapshot);
				postKnowledge(f);
			}

		}	/* fi Take of snapshot */
	}

}
