/*
 * Runs a check-wait-check mutual-exclusion protocol on one simulated node. When its owner copy is
 * null, the node writes its own name as owner and posts it, then waits Delay. After the wait it
 * enters the critical section only if owner still holds its name; otherwise it backs off. The
 * flags requesting, acquiring and critical pick the handler for each scheduled event. The owner
 * field mirrors the latest owner knowledge received from any node.
 */
package api.app.fishermutex;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class MutexApp extends CyberApp {
	/**
	 * The window between writing owner and rechecking it. Entry succeeds only if no other node's
	 * owner knowledge overwrote the local copy during this window.
	 */
	static double Delay = 1;

	boolean requesting = false, acquiring = false, critical = false;
	String owner = null;

	MutexApp(CyberNode node) {super(node);}

	public void initialize() {
		requesting = true;
		// The first request fires at 100 plus a random offset from Dist, so the two nodes usually
		// start at different times.
		postEvent(100 + Dist.dist.sampleUniform(0.0, 10.0));		
	}

	public void handleEvent() {
		log("handing event");
		if(requesting)
			handleRequestEvent();
		else if(acquiring)
			handleAcquireEvent();
		else if(critical)
			handleReleaseEvent();
	}

	void handleRequestEvent() {
		log("requesting resource");
		if(owner == null) {
			log("no interference detected - acquiring");
			// Owner is set locally before posting, so the acquire check can see this node's own
			// name.
			owner = name();
			postOwner();
			requesting = false;
			acquiring = true;
			postEvent(Delay);
		} else {
			log("interference detected - backoff");
			postEvent(100);
		}
	}

	void handleAcquireEvent() {
		log("acquiring resource");
		if(owner != null && owner.equals(name())) {
			log("no interference detected - critical");
			acquiring = false;
			critical = true;
			postEvent(150);
		} else {
			log("interference detected - backoff");
			acquiring = false;
			requesting = true;
			postEvent(100);
		}
	}

	/**
	 * Clearing owner and posting null lets other nodes pass the owner == null test. No event is
	 * posted here, so afterwards the node stays idle.
	 */
	void handleReleaseEvent() {
		log("resource release");
		critical = false;
		owner = null;
		postOwner();
	}

	void postOwner() {
		log("posting Owner = " + owner);
		KnowledgeOwner kowner = new KnowledgeOwner(this);
		kowner.name = owner;
		postKnowledge(kowner);		
	}

	public void handleKnowledge(ApplicationKnowledge k) {
		if(k instanceof KnowledgeOwner)
			handleOwner((KnowledgeOwner) k);
	}
	
	void handleOwner(KnowledgeOwner kowner) {
		log("handling Owner = " + kowner.name);
		owner = kowner.name;		
	}
}
