/*
 * Tracks a 3-D position that changes through scheduled events rather than at once. move cancels
 * any earlier move that is still pending and posts a MoveEvent with delay 1. When that event is
 * handled, handleMoveEvent copies the target coordinates, calls the update hook and notifies each
 * attached PositionApplication. The coordinates start at zero and change only when an event is
 * handled.
 */
package cf.real.ardrone.devices;

import cf.api.CyberApplication;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.common.Event;
import cf.common.Model;
import cf.real.RealWorld;

public class RealPosition3D extends Model implements Position3D
{

	/**
	 * Kept so that a newer move can cancel this one if it has not fired yet.
	 */
	private MoveEvent lastMoveEvent;

	private double posx = 0;
	private double posy = 0;
	private double posz = 0;

	@Override
	public final double posx()
	{
		return posx;
	}

	@Override
	public final double posy()
	{
		return posy;
	}

	@Override
	public final double posz()
	{
		return posz;
	}

	public RealPosition3D(RealWorld world)
	{
		this(world, null, null);
	}

	public RealPosition3D(RealWorld world, Model parent)
	{
		this(world, parent, null);
	}

	public RealPosition3D(RealWorld world, Model parent, String name)
	{
		super(world, parent, name);
	}

	@Override
	public String logRepLong()
	{
		return super.logRepLong() + " Position: (" + posx + "," + posy + "," + posz + ")";
	}

	public void update()
	{
	}

	@Override
	public void addApplication(PositionApplication a)
	{
		// The cast selects the addApplication overload that takes a CyberApplication, instead of
		// calling this method again.
		addApplication((CyberApplication) a);
	}

	// used by application objects to cause World Objects to move
	@Override
	public void move(double newx, double newy, double newz)
	{
		log("initiating move");
		// Only the latest move takes effect: move(1,0,0) followed by move(2,0,0) before the first
		// fires leaves the position at (2,0,0) with no update in between.
		if (lastMoveEvent != null)
			if (lastMoveEvent.pending())
			{
				lastMoveEvent.cancel();
				log("cancelling previous move");
			}
		// The delay of 1 matches minimumDelay.
		lastMoveEvent = new MoveEvent(this, 1., newx, newy, newz);
		postEvent(lastMoveEvent);
	}

	// used by event objects to cause the actual move
	private void handleMoveEvent(MoveEvent e)
	{
		log("completing move");
		posx = e.newx;
		posy = e.newy;
		posz = e.newz;
		update();
		// Listeners are notified after the fields change, so handlePositionUpdate reads the new
		// coordinates.
		for (CyberApplication ca : allApplications())
			if (ca instanceof PositionApplication)
				((PositionApplication) ca).handlePositionUpdate();
	}

	@Override
	public void terminate()
	{
	}

	@Override
	public double minimumDelay()
	{
		return 1.;
	}

	class MoveEvent extends Event
	{
		RealPosition3D position;
		double newx, newy, newz;

		MoveEvent(RealPosition3D position, double delay, double newx, double newy, double newz)
		{
			super(delay);
			this.position = position;
			this.newx = newx;
			this.newy = newy;
			this.newz = newz;
		}

		@Override
		public void handle()
		{
			// Calls back into the outer object, which applies the coordinates and notifies
			// listeners.
			position.handleMoveEvent(this);
		}
	}
}
