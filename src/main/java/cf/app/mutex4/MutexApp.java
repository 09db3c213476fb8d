/*
 * Runs a request-then-acquire mutual exclusion protocol on each node. A RequestEvent posts a claim
 * of 1 only when the summed requests are 0. An AcquireEvent then enters the critical section if
 * the sum is at most 1; otherwise it posts 0 and retries after 100 time units. A ReleaseEvent 50
 * units after entry posts 0 again. Incoming MutexKnowledge keeps the requests sum current for
 * these checks.
 */
package cf.app.mutex4;

import cf.api.ApplicationEvent;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

//
//   Distributed Mutual Exclusion Algorithm:
//       the latest request of each node is kept and summed
//       into a single total.
//
class MutexApp extends CyberApp implements MutexKnowledgeHandler {
	/**
	 * Wait between posting a claim and checking it in the acquire event; at 0.0 the check is
	 * scheduled with no added delay.
	 */
	static double AcquireDelay = 0.0;

	int numnodes = 0;
	/**
	 * Parallel arrays valid for indexes 0 to numnodes-1: node[i] is a creator name and request[i]
	 * its latest value, with room for at most 100 distinct creators.
	 */
	String node[] = new String[100];
	int request[] = new int[100];
	int requests = 0;

	boolean requesting = false;
	boolean acquiring = false;
	boolean critical = false;

	MutexApp(CyberNode node) {
		super(node);
	}

	/* initialize */
	public void initialize() {
		// Announces 0 first, then schedules the first attempt at 100 plus a random offset drawn
		// with bounds 0 and 10, e.g. 104.3, so different nodes do not all start at the same
		// instant.
		postMutexKnowledge(0);
		requesting = true;
		log("initial request event");
		postRequestEvent(100.0 + Dist.dist.sampleUniform(0.0, 10.0));
	}

	/**
	 * Linear scan with equals over the first numnodes names; with no entries yet it returns false.
	 */
	public boolean known(String n) {
		for (int i = 0; i < numnodes; i++)
			if (node[i].equals(n))
				return true;
		return false;
	}

	/* event-related methods */

	// retry request
	void postRequestEvent(double delay) {
		postEvent(new RequestEvent(this, delay));
	}

	public void handleRequestEvent(RequestEvent e) {
		log("attempting to request resource");
		// Claims only when no counted request exists; e.g. if another node's latest value is 1,
		// requests is 1, so this node keeps requesting and retries after 100.
		if (requests == 0) {
			log("request granted");
			postMutexKnowledge(1);
			requesting = false;
			acquiring = true;
			postAcquireEvent(AcquireDelay);
		} else {
			log("resource already requested");
			requesting = true;
			postRequestEvent(100.0);
		}
	}

	void postAcquireEvent(double delay) {
		postEvent(new AcquireEvent(this, delay));
	}

	public void handleAcquireEvent(AcquireEvent e) {
		log("attempting to acquire resource");
		// Allows at most one claim in the sum; e.g. if both nodes have posted 1, requests is 2, so
		// this node withdraws with 0 and returns to requesting.
		if (requests <= 1) {
			log("resource granted");
			acquiring = false;
			critical = true;
			postReleaseEvent(50.0);
		} else {
			log("resource already requested");
			postMutexKnowledge(0);
			acquiring = false;
			requesting = true;
			postRequestEvent(100.0);
		}
	}

	void postReleaseEvent(double delay) {
		postEvent(new ReleaseEvent(this, delay));
	}

	public void handleReleaseEvent(ReleaseEvent e) {
		log("request release");
		critical = false;
		// Withdrawing lowers every node's sum again; no new request is scheduled from here.
		postMutexKnowledge(0);
	}

	/* knowledge related methods */

	void postMutexKnowledge(int r) {
		log("posting request = " + r);
		MutexKnowledge krequest = new MutexKnowledge(this);
		krequest.request = r;
		postKnowledge(krequest);
	}

	public void handleMutexKnowledge(MutexKnowledge knew) {
		log("handling request = " + knew.request);
		String n = knew.creator();
		// A new creator is appended at index numnodes; a known one matches exactly one entry,
		// since entries are added only when known() fails. requests is then rebuilt from scratch
		// over all entries.
		if (!known(n)) {
			log("request for new node");
			node[numnodes] = knew.creator();
			request[numnodes] = knew.request;
			numnodes++;
		} else
			for (int i = 0; i < numnodes; i++)
				if (knew.creator().equals(this.node[i])) {
					log("request for known node");
					this.request[i] = knew.request;
				}
		log("counting requests");
		requests = 0;
		for (int i = 0; i < numnodes; i++) {
			log("processing node " + this.node[i] + " request = "
					+ this.request[i]);
			// Negative values are skipped; e.g. entries 1 and -1 give requests = 1.
			if (this.request[i] >= 0)
				requests += this.request[i];
		}
		log("requests = " + requests);
	}

	/* event classes */

	class RequestEvent extends ApplicationEvent {
		public RequestEvent(MutexApp app, double delay) {
			super(app, delay);
		}

		/**
		 * Casts the owning application back to MutexApp and dispatches; AcquireEvent and
		 * ReleaseEvent follow the same pattern.
		 */
		public void handle() {
			((MutexApp) application()).handleRequestEvent(this);
		}
	}

	class AcquireEvent extends ApplicationEvent {
		public AcquireEvent(MutexApp app, double delay) {
			super(app, delay);
		}

		public void handle() {
			((MutexApp) application()).handleAcquireEvent(this);
		}
	}

	class ReleaseEvent extends ApplicationEvent {
		public ReleaseEvent(MutexApp app, double delay) {
			super(app, delay);
		}

		public void handle() {
			((MutexApp) application()).handleReleaseEvent(this);
		}
	}

}
