/*
 * Adaptive mutex client that cycles through requesting, acquiring and critical states, all driven
 * by a single self-posted event. A request claims the resource when no owner is known and
 * broadcasts the claim. After 3.9 time units it enters the critical section only if the latest
 * ownership knowledge still names this node; otherwise it backs off through initialize. On release
 * it broadcasts a null owner, records whether a rival claim arrived while it was critical, and
 * updates a windowed failure rate and the delay value.
 */
package api.app.adaptivemutex;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;
import api.SimEngine;

class MutexApp extends CyberApp {
	double TargetFailProb = 0.05;
	double delay = Dist.dist.sampleUniform(0.0,10.0);
	double failprob = TargetFailProb;
	boolean requesting = false;
	boolean acquiring = false;
	boolean critical = false;
	String owner = null;
	int entries = 0;
	boolean violation = false;
	int violations = 0;
	/**
	 * Both arrays are indexed by entries, so they hold at most 1,000,000 critical-section entries.
	 */
	double[] entrytime = new double[1000000];
	boolean[] isviolation = new boolean[1000000];
	int logcount = 0;

	MutexApp (CyberNode node) { super(node); }

	public void initialize () {
    // Re-entering through initialize sets requesting and schedules the next attempt after a
    // uniform 0–10 wait. Backoff and the next cycle reuse this path.
    requesting = true;
    postEvent(Dist.dist.sampleUniform(0.0,10.0));
  }

	/**
	 * Exactly one state flag is set while an event is pending, so the checks are mutually
	 * exclusive.
	 */
	public void handleEvent () {
		log("handing event");
		if (requesting) {
			handleRequestEvent();
		} else
			if (acquiring) {
				handleAcquireEvent();
			} else
				if (critical) {
					handleReleaseEvent();
				}
	}

	void handleRequestEvent () {
		log("requesting resource");
		if (owner == null) {
			log("no interference detected - acquiring");
      // Ownership is taken optimistically. A rival claim that arrives during the 3.9 wait
      // overwrites owner in handleOwner, and that makes handleAcquireEvent back off.
      owner = name();
      postOwner();
			requesting = false;
			acquiring = true;
      postEvent(3.9);
		} else {
			if (owner != null && owner.equals(name())) {
				log("!!!!!!!!!!!!!!!!!!!!!!!!");
			}
			log("interference detected - backoff");
			initialize();
		}
	}

  void handleAcquireEvent () {
		log("acquiring resource");
		if (owner != null && owner.equals(name())) {
			log("no interference detected - critical");
			acquiring = false;
			critical = true;
			violation = false;
			entrytime[entries] = SimEngine.time();
			// The critical section is held for a uniform 0–300 time units.
			postEvent(Dist.dist.sampleUniform(0.0,300.0));
		} else {
			log("interference detected - backoff");
			acquiring = false;
			initialize();
		}
	}

	void handleReleaseEvent () {
		log("resource release");
		critical = false;
		owner = null;
    postOwner();
		if (violation) {
			// The flag is stored before the window loop so that the current entry counts toward
			// failprob.
			isviolation[entries] = true;
			violations = violations + 1;
			log("violations/entries = "+violations+" / "+entries+" ("+((double)violations/(double)entries)+")");
			log("entries/time = "+entries+" / "+time()+" ("+((double)entries/time())+")");
			log("violations/time = "+violations+" / "+time()+" ("+((double)violations/time())+")");
		}
		// failure rate over the most recent entries, used to adapt the delay
		int v = 0;
		int e = 0;
		// The window runs from entries down to max(0, entries-1000) inclusive, so it covers up to
		// 1001 entries. Example: entries=4 scans indexes 4..0, so e=5; with one violation,
		// failprob=0.2.
		for (int i=entries;i>=0&&i>=entries-1000;i--) { e = e + 1;
			if (isviolation[i]) {  v = v + 1; } } failprob = (double)v/(double)e;
			double error = failprob - TargetFailProb;
			// Example: with a failprob of 0.15 and a target of 0.05, error is 0.10 and delay grows
			// by 0.05. delay is clamped at zero below.
			delay = delay + 0.5*error;
			if (delay < 0.0) { delay = 0.0; }
			logcount = logcount + 1;
			// Summary statistics are logged once every 10 releases.
			if (logcount % 10 == 0) { 
				log("violations/entries = "+violations+" / "+entries+" failprob = "+failprob+" error = "+error+" delay = "+delay);
	}

			entries = entries + 1;
			initialize();
	}

	void postOwner () {
		log("posting Owner = "+owner);
		KnowledgeOwner kowner = new KnowledgeOwner(this);
		kowner.name = owner;
    postKnowledge(kowner);
	}

	public void handleKnowledge (ApplicationKnowledge k) {
    if (k instanceof KnowledgeOwner)
			handleOwner((KnowledgeOwner)k);
	}

  boolean eq (String n1, String n2) {
		boolean z = false;
		if (n1 == null && n2 == null) {
			z = true;
		} else if (n1 != null || n2 == null ) {
			if (n2  != null || n1 == null) {
				z = n1.equals(n2);
			}
    }
		return z;
  }
  
	void handleOwner (KnowledgeOwner kowner) {
		log("handling Owner = "+kowner.name);
		// Any incoming ownership knowledge overwrites the local view, including null from a
		// release.
		owner = kowner.name;
		// A violation is flagged only while this node is critical and another node's name arrives.
		if (critical) {
			if (owner != null) {
				if (!owner.equals(name())) {
					log("violation detected");
					violation = true;
				}
			}
		}
	}
}
