package api.app.mutex1;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

// MutexApp defines the cyber behavior of an application managing
// cooperative requests for Mutex resources for multiple sites.
// Complexity is managed by factorizing application behavior
// into a set of event handler methods for RequestEvents,
// ReleaseEvents AcquireEvents and KnowledgeEvents.

// Mutex knowledge events contain a request value indicating
// whether or not a request has been made.

class MutexApp extends CyberApp {

    /**
     * Delay from posting request = 1 to the acquire check; at 0.0 the check is scheduled for the
     * same time.
     */
    static double AcquireDelay = 0.0;	// time for a resource to be acquired
    
    int numnodes = 0;			// number of nodes communicating
    /**
     * Holds at most 100 distinct creators; node[i] and request[i] share index i.
     */
    String[] node = new String[100];	// list of known nodes
    int[] request = new int[100];	// request for each node
    /**
     * Sum of non-negative entries in request, recomputed on every knowledge event; includes this
     * node's own entry.
     */
    int requests = 0;			// number of requests
    /**
     * At most one of requesting, acquiring and critical is true at a time; handleEvent relies on
     * this.
     */
    boolean requesting = false;		// true when requesting
    boolean acquiring = false;		// true when acquiring resource
    boolean critical = false;		// true when using resource

    MutexApp(CyberNode node) {
	super(node);
    }

    // initialize starts the simulation with an inital value for
    // a mutex request knowledge event and a near term initial
    // request event.
    
    public void initialize() {
	// Seeds this node's entry with 0 so it is known before anyone requests.
	postMutexKnowledge(0);
	log("initial request event");
	requesting = true;
	// First request falls between 100 and 110, so different nodes start at different times.
	postEvent(100. + Dist.dist.sampleUniform(0.,10.));
    }

    // boolean to see if a node is known
    
    public boolean known(String n) {
	for (int i=0; i<numnodes; i++)
	    if (node[i].equals(n)) return true;
	return false;
    }

    // handleEvent is called to process a scheduled application
    // event for postEvent.
    
    public void handleEvent() {
	// The state flags, not the event, pick the handler; with none set, as after release, the event
	// does nothing.
	if (requesting) handleRequestEvent();
	else if (acquiring) handleAcquireEvent();
	else if (critical) handleReleaseEvent();
    }

    // handleRequestEvent handles a request event. If there are
    // currently no requests for a mutex resource cooperative
    // behavior requires that one be requested (resource allocation
    // will be called atomic). If the resource was already requested
    // then another request event is scheduled.

    public void handleRequestEvent() {
	log("attempting to request resource");
	// Request only when no node, this one included, has a posted request.
	if (requests == 0) {
	    log("request granted");
	    postMutexKnowledge(1);
	    requesting = false;
	    acquiring = true;
	    postEvent(AcquireDelay);
	} else {
	    log("resource already requested");
	    requesting = true;
	    // Retry every 100 time units until all posted requests fall back to 0.
	    postEvent(100.);
	}
    }

    // handleAcquireEvent handles the delayed acquisition of a
    // mutex resource. In practice, this delay may account
    // for lock and/or critical section preparation time.
    // If the resource could have been acquired by another site
    // then this application continues requesting the resource
    // and releases the acquisition request knowledge.

    public void handleAcquireEvent() {
	log("attempting to acquire resource");
	// requests counts this node's own 1, so 1 means no other node asked. Example: both nodes post
	// 1, requests = 2, both back off.
	if (requests <= 1) {
	    log("resource granted");
	    acquiring = false;
	    critical = true;
	    postEvent(50.);
	} else {
	    log("resource already requested");
	    // Withdraw this request so the count can return to 0 for a later retry.
	    postMutexKnowledge(0);
	    acquiring = false;
	    requesting = true;
	    postEvent(100.);
	}
    }

    // handleReleaseEvent handles the delayed release of a mutex
    // resource. The site leaves its critical section and posts
    // knowledge that it no longer requests the resource.

    public void handleReleaseEvent() {
	log("request release");
	critical = false;
	// No request event follows, so this node competes no further after one critical section.
	postMutexKnowledge(0);
    }

    // handleKnowledge processes knowledge of other mutex requests.
    
    public void handleKnowledge(ApplicationKnowledge k) {
	if (k instanceof MutexKnowledge)
	    handleMutexKnowledge((MutexKnowledge)k);
    }

    // posts a new mutex knowledge of requests status
    
    void postMutexKnowledge(int r) {
	log("posting request = " + r);
	MutexKnowledge krequest
	    = new MutexKnowledge(this);
	krequest.request = r;
	postKnowledge(krequest);
    }

    // Process Mutex knowledge from any node, including myself.
    // Update the request count for the node and recompute
    // the number of requests.

    public void handleMutexKnowledge(MutexKnowledge knew) {
	log("handling request = " + knew.request);
	String n = knew.creator();
	// A creator is added only when unknown, so the else loop updates exactly one entry.
	if (!known(n)) {
	    log("request for new node");
	    node[numnodes] = knew.creator();
	    request[numnodes] = knew.request;
	    // A 101st distinct creator would index past the 100-entry arrays.
	    numnodes++;
	} else for (int i=0; i<numnodes; i++)
	    if (knew.creator().equals(node[i])) {
		log("request for known node");
		request[i] = knew.request;
	    }
	log("counting requests");
	requests = 0;
	for (int i=0; i<numnodes; i++) {
	    log("processing node " + node[i]
		       + " request = " + request[i]);
	    // Negative request values are left out of the count.
	    if (request[i]>=0) requests+=request[i];
	}
	log("requests = " + requests);
    }

    // a mutex resource request knowledge event
    
    class MutexKnowledge extends ApplicationKnowledge {
	int request;
	public MutexKnowledge(MutexApp app) {
	    super(app);
	}
	public String logRepLong() {
	    return super.logRepLong()
		+ " Request: " + request;
	}
    }
}
