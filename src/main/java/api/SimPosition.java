/*
 * Models a movable position whose changes reach attached PositionApplication objects only after a
 * delay of 1.0. move schedules a MoveEvent and cancels a still-pending earlier one, so only the
 * latest target is applied. handleMoveEvent then writes the coordinates and notifies the
 * applications.
 */
package api;

public class SimPosition extends SimModel implements Position {
	/**
	 * Holds the most recent move, so a newer call to move can cancel it while it is still pending.
	 */
	private MoveEvent lastMoveEvent;
	private double posx = 0.0;
	private double posy = 0.0;
	public final double posx () { return posx; }
	public final double posy () { return posy; }
	/**
	 * Changes the coordinates at once, without an event and without notifying applications.
	 */
	public final void setPos (double posx, double posy) {
		this.posx = posx; this.posy = posy; }

	public SimPosition (SimWorld world) {
		this(world, null, null);
	}

	public SimPosition (SimWorld world, SimModel parent) {
		this(world, parent, null);
	}

	public SimPosition (SimWorld world, SimModel parent, String name) {
		super(world, parent, name);
	}

	public String logRepLong () {
		return super.logRepLong()+" Position: ("+posx+","+posy+")";
	}

	public void addApplication (PositionApplication app) {
		addApplication((CyberApplication)app);
	}

	public void move (double newx, double newy) {
		log("initiating move");
		// Example: move(3,4) at time 0 and then move(5,6) at time 0.5 cancels the first move, and
		// the position becomes (5,6) at time 1.5.
		if (lastMoveEvent != null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel();
			log("cancelling previous move");
		}
		lastMoveEvent = new MoveEvent(this, 1.0, newx, newy);
		postEvent(lastMoveEvent);
	}

	private void handleMoveEvent (MoveEvent e) {
		log("completing move");
		posx = e.newx;  posy = e.newy;
		for (CyberApplication app:allApplications()) {
			if (app instanceof PositionApplication) {
				((PositionApplication)app).handlePositionUpdate();
			}
		}
	}

	class MoveEvent extends Event {
		SimPosition position; double newx; double newy;

		MoveEvent (SimPosition pos, double delay, double newx, double newy) {
			super(delay); position = pos; this.newx = newx; this.newy = newy;
		}

		public void handle () { position.handleMoveEvent(this); }

	}


}
