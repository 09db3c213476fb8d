package cf.sim.basic.devices;

import cf.api.CyberApplication;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.common.Event;
import cf.common.Model;
import cf.sim.SimWorld;

/**
 * Simulated 2D position that changes only when a posted move event completes.
 */
public class SimPosition extends Model implements Position {

	/**
	 * Only the latest move is tracked, so move and stop can cancel it.
	 */
	private MoveEvent lastMoveEvent;

	private double posx=0d;
	private double posy=0d;

	public final double posx() { return posx; }

	public final double posy() { return posy; }

	public final void setPos(double posx,double posy){
		this.posx=posx;
		this.posy=posy;
	}

	public SimPosition(SimWorld world) {
		this(world, null, null);
	}

	public SimPosition(SimWorld world, Model parent) {
		this(world, parent, null);
	}

	public SimPosition(SimWorld world, Model parent, String name) {
		super(world, parent, name);
	}

	@Override public String logRepLong() { return super.logRepLong() + " Position: (" + posx + "," + posy + ")"; };

	// Implements part of the API for PositionApplication
	
	@Override public void addApplication(PositionApplication app) {
		addApplication((CyberApplication)app);
	}	

	// Implements part of the API for Position
	
	public void move(double newx, double newy) {
		log("initiating move");
		if (lastMoveEvent != null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel(); // to do: this is only approximate. Complete use of control chain would require an explicit cancellation message.
			log("cancelling previous move");
		}
		// Example: called at time 5, the position updates at time 6.
		lastMoveEvent = new MoveEvent(this, 1d, newx, newy); // Move takes one time unit (whatever it represents)
		getNode().postEvent(lastMoveEvent);
	}
	
	private void handleMoveEvent(MoveEvent e) {
		log("completing move");
		// Coordinates are set before applications are notified, so they read the new position.
		posx = e.newx;
		posy = e.newy;
		for (CyberApplication app: allApplications()) {
			if (app instanceof PositionApplication) ((PositionApplication)app).handlePositionUpdate();
		}
	}
	
	/**
	 * Cancels a pending move, leaving the position where it was.
	 */
	@Override public void stop() {
		if (lastMoveEvent != null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel();
			log("stopping previous move");
		}
	}

	// Inner class for move events
	
	class MoveEvent extends Event {
		
		SimPosition position;
		double newx;
		double newy;

		MoveEvent(SimPosition owner, double delay, double newx, double newy) {
			super(delay);
			position = owner;
			this.newx = newx;
			this.newy = newy;
		}
		
		public void handle() {
			position.handleMoveEvent(this);
		}
		
	}
	
}
