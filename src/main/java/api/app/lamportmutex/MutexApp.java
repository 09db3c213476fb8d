/*
 * Runs a multi-step mutual-exclusion protocol per node over two shared variables, x and y, each
 * mirrored from the latest KnowledgeX or KnowledgeY received. A node writes its name to x, then
 * checks that y is null and writes its name to y. It then checks x: if x holds another name or
 * null, the node enters the critical section at once. If x still holds its own name, it waits
 * AcquireDelay and enters only if y still holds its name. On release it clears y.
 */
package api.app.lamportmutex;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class MutexApp extends CyberApp {
	static double RequestDelay = 0; // time between writing X and checking Y while requesting
	static double AcquireDelay = 200; // time between the X check and the Y check while acquiring
	
	/**
	 * At most one flag is set while a step is pending. After release all flags are false and no
	 * further event is posted.
	 */
	boolean requesting1 = false, requesting2 = false, acquiring1 = false, acquiring2 = false, critical = false;
	String x = null, y = null;

	MutexApp(CyberNode node) {super(node);}

	public void initialize() {
		requesting1 = true;
		postEvent(100 + Dist.dist.sampleUniform(0.0, 10.0));		
	}

	public void handleEvent() {
		log("handing event");
		if(requesting1)
			handleRequest1Event();
		else if(requesting2)
			handleRequest2Event();
		else if(acquiring1)
			handleAcquire1Event();
		else if(acquiring2)
			handleAcquire2Event();
		else if(critical)
			handleReleaseEvent();
	}

	void handleRequest1Event() {
		log("requesting resource - step 1");
		x = name();
		postX();
		requesting1 = false;
		requesting2 = true;
		// Even with RequestDelay at 0, the y check runs as a separate event after X has been
		// posted.
		postEvent(RequestDelay);
	}

	void handleRequest2Event() {
		log("requesting resource - step 2");
		if(y == null) {
			log("no interference detected - acquiring");
			requesting2 = false;
			acquiring1 = true;
			// Y is set locally before posting, so the later y check sees this node's own name.
			y = name();
			postY();
			postEvent(0);
		} else {
			log("interference detected - backoff");
			requesting2 = false;
			requesting1 = true;
			postEvent(100);
		}
	}

	void handleAcquire1Event() {
		log("acquiring resource - step 1");
		// If x still holds this node's name, the node takes the delayed y check. If x holds
		// another name or null, it goes straight to the critical section.
		if(x != null && x.equals(name())) {
			log("potential interference detected - waiting");
			acquiring1 = false;
			acquiring2 = true;
			postEvent(AcquireDelay);
		} else {
			log("no interference detected - critical");
			acquiring1 = false;
			critical = true;
			postEvent(150);
		}
	}

	void handleAcquire2Event() {
		log("acquiring resource - step 2");
		// If y still holds this name after AcquireDelay, no other node's Y arrived in the
		// meantime. Otherwise the node backs off and restarts from step 1.
		if(y != null && y.equals(name())) {
			log("no interference detected - critical");
			acquiring2 = false;
			critical = true;
			postEvent(150);
		} else {
			log("interference detected - backoff");
			acquiring2 = false;
			requesting1 = true;
			postEvent(100);
		}
	}

	void handleReleaseEvent() {
		log("resource release");
		critical = false;
		// Clearing y and posting null reopens the y == null test for the other node; x is left
		// unchanged.
		y = null;
		postY();
	}

	void postX() {
		log("posting X = " + x);
		KnowledgeX kx = new KnowledgeX(this);
		kx.name = x;
		postKnowledge(kx);		
	}

	void postY() {
		log("posting Y = " + y);
		KnowledgeY ky = new KnowledgeY(this);
		ky.name = y;
		postKnowledge(ky);		
	}

	public void handleKnowledge(ApplicationKnowledge k) {
		if(k instanceof KnowledgeX)
			handleX((KnowledgeX) k);
		if(k instanceof KnowledgeY)
			handleY((KnowledgeY) k);
	}
	
	void handleX(KnowledgeX kx) {
		log("handling X = " + kx.name);
		x = kx.name;		
	}
	
	void handleY(KnowledgeY ky) {
		log("handling Y = " + ky.name);
		y = ky.name;		
	}
}
