/*
 * Competes with other nodes for one resource using timed events and broadcast owner knowledge. A
 * node that sees no owner writes its own name, waits Delay, and enters the critical section only
 * if its name is still the owner; otherwise it backs off 100 time units and retries. The
 * requesting, acquiring and critical flags form a state machine stepped by handleEvent, with at
 * most one true at a time. After release all three are false and no further event is posted.
 */
package cf.app.fishermutex;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class MutexApp extends CyberApp {
	// Wait between claiming ownership and checking it
	static double Delay = 1.0; 

	boolean requesting = false;
	boolean acquiring = false;
	boolean critical = false;
	String owner = null;

	MutexApp(CyberNode node) {
		super(node);
	}

	@Override
	public void initialize() {
		requesting = true;
		// The first request falls at a random time between 100 and 110, so the nodes rarely start
		// at the same instant.
		postEvent(100 + Dist.dist.sampleUniform(0.0, 10.0));
	}

	@Override
	public void handleEvent() {
		log("handing event");
		if(requesting) {
			handleRequestEvent();
		} else if (acquiring) {
			handleAcquireEvent();
		} else if (critical) {
			handleReleaseEvent();
		}
	}

	
	void handleRequestEvent() {
		log("requesting resource");
		if(owner == null) {
			log("no interference detected - acquiring");
			owner = name();
			postOwner();
			requesting = false;
			acquiring = true;
			// The wait gives a competing claim time to arrive through handleOwner and overwrite
			// owner, which the acquire step then detects.
			postEvent(Delay);
		} else {
			log("interference detected - backoff");
			postEvent(100);
		}
	}
	
	void handleAcquireEvent() {
		log("acquiring resource");
		// A competing claim or a release received during the wait changes owner, so either one
		// sends this node back to requesting.
		if(owner != null && owner.equals(name())) {
			log("no interference detected - critical");
			acquiring = false;
			critical = true;
			// Holds the critical section for 150 time units; the next event releases it.
			postEvent(100 + 50);
		} else {
			log("interference detected - backoff");
			acquiring = false;
			requesting = true;
			postEvent(100);
		}
	}
	
	void handleReleaseEvent() {
		log("resource release");
		critical = false;
		// Posting a null owner tells the other nodes the resource is free; no event is posted, so
		// this app stops here.
		owner = null;
		postOwner();
	}
	
	void postOwner() {
		log("posting Owner = " + owner);
		// Each post is a fresh knowledge item, so its later creation time makes it replace the
		// previous owner announcement.
		KnowledgeOwner kowner = new KnowledgeOwner(this);
		kowner.name = owner;
		postKnowledge(kowner);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		if(k instanceof KnowledgeOwner) {
			handleOwner((KnowledgeOwner) k);
		}
	}
	
	void handleOwner(KnowledgeOwner kowner) {
		log("handling Owner = " + kowner.name);
		// Overwrites the local view unconditionally, including with null when another node
		// releases.
		owner = kowner.name;
	}
}
