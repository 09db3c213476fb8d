package cf.real;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;
import cf.common.KnowledgeBase;
import cf.common.Model;
import cf.common.Node;
import cf.common.Param;
import cf.util.Log;

/**
 * A node in a real world.
 * Offers the knowledge manager interface and
 * logging.
 */

public class RealNode extends Node implements CyberNode{
	private boolean networkNode = false; // set if this node is a network node
	private RealWorld world; // a ref to the real-world model
	private RealKnowledgeManager km; // the knowledge manger for current node

	/**
	 * Every constructor creates its own manager and stores it in both fields, so km() and the
	 * superclass see the same object.
	 */
	public RealNode (RealWorld world) {
		super(world);
		this.world = world;
		km = new RealKnowledgeManager(world, this);
		super.km = km;

	}

	public RealNode (RealWorld world, String name) {
		super(world, name);
		this.world = world;
		km = new RealKnowledgeManager(world, this);
		super.km = km;
	}

	public RealNode (RealWorld world, Model parent) {
		super(world, parent);
		this.world = world;
		km = new RealKnowledgeManager(world, this);
		super.km = km;
	}
	
	/**
	 * Replaces the manager in both fields so the two references never diverge.
	 */
	public void setRealKnowledgeManager(RealKnowledgeManager newKm) {
		this.km = newKm;
		super.km = km;
	}

	public RealNode (RealWorld world, Model parent, String name) {
		super(world, parent, name);
		this.world = world;
		km = new RealKnowledgeManager(world, this);
		super.km = km;
	}
	
	public void setNetworkNode(){
		this.networkNode = true;
	}
	
	public boolean isNetworkNode(){
		return this.networkNode;
	}

	@Override public void terminate(){
		Log.stdout.println("RealNode terminate");
		RealEngine.terminate();
		// The terminate flag is set only in multi-queue mode.
		if (Param.MultiQ) this.explicit_terminated = true;
	}
	
	// Node-specific knowledge update and query implementation starts here

	@Override public RealKnowledgeManager km () {
		return (RealKnowledgeManager) km;
	}

	@Override public RealNode node () {
		return this;
	}

	/** Receives knowledge from UDP */
	void postKnowledgeFromUDP (final ApplicationKnowledge k) {

		/* notification to the trace */
		log("incoming knowledge from UDP: "+k.logRepShort());

		if (Param.CyberThread){
			/* if using the cyber thread, then all cyber task is delegated to the cyber thread by binding
			 * cyber event with the cyber thread object */

			/* this node always update the knowledge base */
			postEvent(new Node.KnowledgeUpdateEvent(0.0, /** immediate manage the knowledge */
					this /** the current node */, 
					k /** the knowledge item to deal with */
				)				
				);
			/* km().manageKnowledge(k); defer this after the KnowledgeUpdateEvent */

			/* the knowledge item is fresh and not expired */
			if (km().kb().fresh(k) && !k.expired())	

				/* if shared knowledge base, it will broadcast the knowledge immediately */
				if (Param.SharedKnowledgeBase)
					for (Node n : world.allNodes()) {
						if (n != this){
							/* tells each cyber node to handle the new knowledge with responses, e.g. ping request with ping response */
							n.postEvent(new Node.KnowledgeHandleEvent(0.0, n, k));}
					}
				/* if local knowledge base, it will propagate the knowledge via the next hop cyber node */
				else if (!Param.UseSimNetwork)
					for (Node n : world.allNodes()) {
						if (n != this){
							/* cyber node update the knowledge item */
							n.postEvent(new Node.KnowledgeUpdateEvent(0.0, n, k));
						}
					}
		}else if (km().handleKnowledgeUpdate(this, k)) {
			/* when not using cyber thread */
				if (Param.SharedKnowledgeBase) {
					for (Node n : world.allNodes()) {
					if (n != this) {
							n.km().manageKnowledge(k);
					}
				}
			} else if (!Param.UseSimNetwork) { 
				for (Node n : world.allNodes()) {
					if (n != this)
						n.km().handleKnowledgeUpdate(this, k);
				}
			}
		}
	}
	
	@Override public KnowledgeBase kb () {
		return super.km().kb();
	}
}
