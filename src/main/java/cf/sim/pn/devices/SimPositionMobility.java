/*
 * Tracks which place of the simulated net a node occupies and moves it along transitions after a
 * delay. move checks the request and posts a MoveEvent on this model's node. When that event
 * fires, handleMoveEvent tries to fire the transition, updates the cached place and notifies
 * position applications. getPlace finds the place through world.sm(), using the top-most SimNode
 * of the first attached CyberApp, and keeps it in current_place. Only one move may be pending at a
 * time, tracked by lastMoveEvent, and stop cancels it.
 */
package cf.sim.pn.devices;

import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionMobility;
import cf.common.Event;
import cf.common.Model;
import cf.common.Node;
import cf.common.Param;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.pn.Place;
import cf.sim.pn.SimMobility;
import cf.util.Log;

public class SimPositionMobility 
extends  Model
implements PositionMobility {
	/**
	 * Cached place, null until getPlace first finds one; after that it changes only when a fire in
	 * handleMoveEvent succeeds.
	 */
	private Place current_place = null;
	/**
	 * Most recent posted move; while it is pending, move refuses new requests, and handleMoveEvent
	 * resets it to null.
	 */
	private MoveEvent lastMoveEvent;

    SimWorld world;

    public SimPositionMobility(SimWorld world) {
    	this(world, null, null);
    }

    public SimPositionMobility(SimWorld world, Model parent) {
    	this(world, parent, null);
    }
    
    public SimPositionMobility(SimWorld world, Model parent, String name) {
    	super(world, parent, name);
    	this.world = world;
    }
    
    public String logRepLong() {
        if (current_place != null) {
            return super.logRepLong() + "PositionMobility: (" + 
                            current_place.logRepShort() +")";
        } else {
            return super.logRepLong() + "PositionMobility: (?)";
        }
    }

    public void addApplication(PositionApplication app) {
    	addApplication((CyberApplication)app);
    } 
    
	/**
	 * Returns the cached place on a hit. On a miss it asks world.sm() for the place of the
	 * top-level node and caches a non-null answer; a null answer is not cached, so the lookup
	 * repeats on the next call.
	 */
	public Place getPlace() {
		Place p; 
		if (current_place!=null) {
			p = current_place;
		} else {
			SimNode node = getTopParentNode();
			SimMobility sm = world.sm();
			p = sm.getPlace(node);
			if (p!=null) {
				current_place = p;
			} else {
				p = null;
			}
		}
		return p;
	}
	
    /**
     * Uses only the first attached application that is a CyberApp, taking its node and climbing to
     * the top. Returns null when no CyberApp is attached, which makes move return null at once.
     */
    private SimNode getTopParentNode() {
    	SimNode topParent;
    	for (CyberApplication app : allApplications()) {
    		if (app instanceof CyberApp) {
    			CyberApp ca = (CyberApp) app;
    			SimNode node = (SimNode)ca.node;
    			topParent = getTopParent(node);
    			return topParent; 
    		}
    	}
    	return null;
    }
    
    /**
     * Recurses while the parent is a SimNode. For C whose parent is B, whose parent is A with no
     * parent, it returns A; a parent of another type stops the climb at the current node.
     */
    private SimNode getTopParent(SimNode node) {
    	if (node.parent()!=null && node.parent() instanceof SimNode) {
    		return getTopParent((SimNode)node.parent());
    	} else {
    		return node;
    	}
	}

    /**
     * Runs when the delayed MoveEvent fires. The cached place becomes the target only when fire
     * succeeds, and applications are notified after the place is set.
     */
    private void handleMoveEvent(MoveEvent e) {
    	log("completing move");
		// This local shadows the field and holds the place before the move.
		Place current_place = getPlace();
		Place togo_place = e.p_togo;
		if (!world.sm().fire(e.n, current_place, togo_place)) {
			Log.stderr.println("there's no transition from "+current_place.logRepShort()+
					" to "+togo_place.logRepShort());
			log("there's no transition from "+current_place.logRepShort()+
					" to "+togo_place.logRepShort());
		} else {
			this.current_place = togo_place; 
		}
	    // Applications are notified whether or not fire succeeded, so they must read getPlace to
	    // learn the outcome.
	    for (CyberApplication app : allApplications()) {
	    	if (app instanceof PositionApplication) {
	    		((PositionApplication)app).handlePositionUpdate();
	    	}
	    }
	    // Clearing the event lets move accept the next request.
	    lastMoveEvent = null;
	}

	/**
	 * Checks run in this order: current place known, named target exists, target differs, a
	 * transition is available, no move pending. The first failure logs and returns null. On
	 * success it returns the target, but the move is only scheduled; it completes after
	 * Param.MobilityTransitionDelay when the MoveEvent fires, and the transition is fired only
	 * then.
	 */
	public Place move(String placeToGo) {
		log("initiating move");
		SimNode node = getTopParentNode();
		if (node == null) {
			return null;
		}
		Place current_place = getPlace();
		Place togo_place = world.sm().getPlace(placeToGo);
		if (current_place==null) {
			Log.stderr.println(node.logRepShort() + " has no place ");
			log(node.logRepShort() + " has no place ");
		  togo_place=null;
		} else if (togo_place == null) {
			Log.stderr.println("there's no place whose name is "+placeToGo);
			log("there's no place whose name is "+placeToGo);
			togo_place = null;
		} else if (current_place == togo_place) {
			Log.stderr.println("try to move to same place "+placeToGo);
			log("try to move to same place "+placeToGo);
			togo_place = null;
		} else if (world.sm().available(current_place, togo_place)==null) {
			Log.stderr.println("there's no transition from "+current_place.logRepShort()+
					" to "+togo_place.logRepShort());
			log("there's no transition from "+current_place.logRepShort()+
					" to "+togo_place.logRepShort());
			togo_place = null;
		} else if (lastMoveEvent!=null && lastMoveEvent.pending()) {
			log("there's un-finished move");
			togo_place = null;
		} else {
			// The event carries the top-level node, which is what fire later receives. It is
			// posted on this model's own node; without one, null is returned.
			lastMoveEvent = new MoveEvent(this, Param.MobilityTransitionDelay, node, togo_place) ;
			Node my_node = getNode();
			if (my_node != null) {
				my_node.postEvent(lastMoveEvent);
			} else {
				togo_place = null;
			}
		}
		return togo_place;
	}

	/**
	 * Cancels the outstanding MoveEvent when one is pending; with none, nothing happens.
	 */
	public void stop() {
		if (lastMoveEvent!=null && lastMoveEvent.pending()) {
			lastMoveEvent.cancel();
			log("stopping previous move");
		}
	}
	
	/**
	 * Delayed event holding the node and target chosen in move; handle routes back to the owning
	 * mobility, so completion runs on that instance.
	 */
	class MoveEvent extends Event {
		SimPositionMobility position_mobility;
		Place p_togo;
		SimNode n;
		MoveEvent(SimPositionMobility position_mobility, double delay, SimNode n, Place p_togo) {
			super(delay);
			this.position_mobility = position_mobility;
			this.p_togo = p_togo;
			this.n = n;
		}

		public void handle() {
			position_mobility.handleMoveEvent(this);
		}
	}
}
