/*
 * Models a device with a 3D position that changes through scheduled events. move posts a MoveEvent
 * with a delay of 1.0, and because a new move cancels any still-pending one, only the latest
 * request takes effect. When the event is handled, all three coordinates are set, update lets
 * subclasses redraw, and every attached PositionApplication is told through handlePositionUpdate.
 * setPos, by contrast, changes the coordinates at once with no event, redraw or notification.
 */
package cf.sim.mason.devices;

import cf.api.CyberApplication;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.common.Event;
import cf.common.Model;
import cf.sim.mason.SimWorldMason;

public class SimPosition3D extends cf.common.Model implements Position3D {

	/**
	 * Kept so a later move can cancel it while it is still pending.
	 */
	private MoveEvent lastMoveEvent;

	private double posx = 0.0;
	private double posy = 0.0;
	private double posz = 0.0;

	public final double posx() {
		return posx;
	}

	public final double posy() {
		return posy;
	}

	public final double posz() {
		return posz;
	}

	public final void setPos(double posx, double posy, double posz) {
		this.posx=posx;
		this.posy=posy;
		this.posz=posz;
	}

	public SimPosition3D(SimWorldMason world) {
		this(world,null,null);
	}

	public SimPosition3D(SimWorldMason world, Model parent) {
		this(world,parent,null);
	}

	public SimPosition3D(SimWorldMason world, Model parent, String name) {
		super(world,parent,name);
		// Gives subclasses a first chance to show the starting position, which is (0,0,0).
		update();
	}

	public String logRepLong() {
		return super.logRepLong() + " Position: (" + posx + "," + posy + "," + posz + ")";
	}

	public void update() { }

	public void addApplication(PositionApplication app) {
		addApplication((CyberApplication) app);
	}	

	public void move(double newx, double newy, double newz) {
		log("initiating move");
		// Without this cancel, two queued moves would both fire and the earlier target could
		// briefly become the position.
		if (lastMoveEvent!=null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel();
			log("cancelling previous move");
		}
		lastMoveEvent = new MoveEvent(this,1.0,newx,newy,newz);
		postEvent(lastMoveEvent);
	}

	private void handleMoveEvent(MoveEvent e) {
		log("completing move");
		posx = e.newx;
		posy = e.newy;
		posz = e.newz;
		// update runs before the notification loop, so subclasses redraw before applications react
		// to the new coordinates.
		update();
		for(CyberApplication app : allApplications()) 
			if (app instanceof PositionApplication)
				((PositionApplication) app).handlePositionUpdate();
	}

	/**
	 * Carries the three target coordinates until the scheduled time and then routes back into the
	 * owning device.
	 */
	class MoveEvent extends Event {
		SimPosition3D position;
		double newx;
		double newy;
		double newz;
		MoveEvent(SimPosition3D position, double delay, double newx, double newy, double newz) {
			super(delay);
			this.position=position;
			this.newx=newx;
			this.newy=newy;
			this.newz=newz;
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
