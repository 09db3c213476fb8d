/*
 * Models a device with a 2D position that changes through scheduled events. move posts a MoveEvent
 * with a delay of 1.0, and because a new move cancels any still-pending one, only the latest
 * request takes effect. When the event is handled, the coordinates are set, update lets subclasses
 * redraw, and every attached PositionApplication is told through handlePositionUpdate. setPos, by
 * contrast, changes the coordinates at once with no event, redraw or notification.
 */
package cf.sim.mason.devices;

import cf.api.CyberApplication;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;
import cf.common.Event;
import cf.common.Model;
import cf.sim.mason.SimWorldMason;

public class SimPosition2D extends cf.common.Model implements Position2D {

	/**
	 * Kept so a later move can cancel it while it is still pending.
	 */
	private MoveEvent lastMoveEvent;
	
	private double posx = 0.0;
	private double posy = 0.0;

	public final double posx() {
		return posx;
	}

	public final double posy() {
		return posy;
	}

	public final void setPos(double posx, double posy) {
		this.posx=posx;
		this.posy=posy;
	}

	public SimPosition2D(SimWorldMason world) {
		this(world,null,null);
	}

	public SimPosition2D(SimWorldMason world, Model parent) {
		this(world,parent,null);
	}

	public SimPosition2D(SimWorldMason world, Model parent, String name) {
		super(world,parent,name);
		// Gives subclasses a first chance to show the starting position, which is (0,0).
		update();
	}

	public String logRepLong() {
		return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
	}

	public void update() { }

	public void addApplication(PositionApplication app) {
		addApplication((CyberApplication) app);
	}	

	public void move(double newx, double newy) {
		log("initiating move");
		// Without this cancel, two queued moves would both fire and the earlier target could
		// briefly become the position.
		if (lastMoveEvent!=null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel();
			log("cancelling previous move");
		}
		lastMoveEvent = new MoveEvent(this,1.0,newx,newy);
		postEvent(lastMoveEvent);
	}

	private void handleMoveEvent(MoveEvent e) {
		log("completing move");
		posx = e.newx;
		posy = e.newy;
		// update runs before the notification loop, so subclasses redraw before applications react
		// to the new coordinates.
		update();
		for(CyberApplication app : allApplications()) 
			if (app instanceof PositionApplication)
				((PositionApplication) app).handlePositionUpdate();
	}

	/**
	 * Carries the target coordinates until the scheduled time and then routes back into the owning
	 * device.
	 */
	class MoveEvent extends Event {
		SimPosition2D position;
		double newx;
		double newy;
		MoveEvent(SimPosition2D position, double delay, double newx, double newy) {
			super(delay);
			this.position=position;
			this.newx=newx;
			this.newy=newy;
		}
		public void handle() {
			position.handleMoveEvent(this);
		}
	}

	public double minimumDelay() {
		return 1.0;
	}

	public void terminate() { } 

}
