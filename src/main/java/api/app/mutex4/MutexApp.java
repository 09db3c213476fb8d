package api.app.mutex4;

import api.ApplicationEvent;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

/**
 *  An application that sends requests to (possibly) several nodes to acquire resources and defends against
 *  violations of the mutex invariant (providing exclusive access to a critical resource) by refraining from acquiring
 *  a resource if there are competing requests for the resource
 */

class MutexApp extends CyberApp implements MutexKnowledgeHandler {

    /**
     * node and request are parallel arrays; index i in both describes the same creator, and at
     * most 100 distinct creators fit.
     */
    int numnodes = 0;
    String node [] = new String[100];
    int    request [] = new int[100];

    /**
     * Sum of the latest non-negative request value from each known creator, recomputed on every
     * knowledge message.
     */
    int requests = 0;
    boolean requesting  = false;
    boolean acquiring   = false;
    boolean critical    = false;

    MutexApp(CyberNode n) {
        super(n);
    }

    /**
     * Zero delay means the acquire decision is scheduled with no wait after the request is posted.
     */
    static double AcquireDelay = 0.0;

// initial events

    public void initialize() {

        // indicate no requests at first
        postMutexKnowledge(0);

        // schedule an initial request
        requesting = true;
        log("initial request event");
        // The first request time is drawn uniformly from 100 to 110, so the nodes do not all start
        // at the same moment.
        postRequestEvent(100.0 + Dist.dist.sampleUniform(0.0,10.0));

    }

// personal knowledge

    public boolean known(String n) {
        for (int i = 0; i < numnodes; i++)
            if (node[i].equals(n))
                return true;

        return false;
    }

// send requests event: requesting (not requested, not acquiring, not critical)

    void postRequestEvent(double delay) {
        postEvent(new RequestEvent(this,delay));
    }

    public void handleRequestEvent(RequestEvent e) {

        // ignore request if it has been requested or is already held by someone else
        log("attempting to request resource");
        // Requests only when no request is counted at all; otherwise it retries every 100 time
        // units until none is seen.
        if (requests == 0) {
            log("request granted");

            // indicate request of internal resource
            postMutexKnowledge(1);

            // change state to acquiring
            requesting  = false;
            acquiring   = true;

            // schedule acquire decision
            postAcquireEvent(AcquireDelay);
        } else {
            log("resource already requested");

            // keep requesting
            requesting = true;

            // schedule another request, try again later
            postRequestEvent(100.0); // hard coded

        }
    }

// acquire resource: acquiring (requested, not critical)

    class RequestEvent extends ApplicationEvent {
        public RequestEvent(MutexApp a, double d) {
            super(a,d);
        }

        protected void handle() {
            ((MutexApp)application()).handleRequestEvent(this);
        }

    }

    void postAcquireEvent(double delay) {
        postEvent(new AcquireEvent(this,delay));
    }

    public void handleAcquireEvent(AcquireEvent e) {

        // check if can acquire critical resource or must back off
        log("attempting to acquire resource");
        // Enters the critical state while at most one request is counted; with more, it withdraws
        // by posting 0 and starts over as requesting.
        if (requests <= 1) {
            log("resource granted");
            // change state to critical
            acquiring   = false;
            critical    = true;

            // schedule release
            postReleaseEvent(50.0); // hard coded

        } else {
            log("resource already requested");

            // indicate release of internal resource
            postMutexKnowledge(0);

            // change state to requesting
            acquiring   = false;
            requesting  = true;

            // schedule another request, try again later
            postRequestEvent(100.0); // hard coded

        }
    }

// release resource: critical (not requested)

    class AcquireEvent extends ApplicationEvent {
        public AcquireEvent(MutexApp a, double d) {
            super(a,d);
        }

        protected void handle() {
            ((MutexApp)application()).handleAcquireEvent(this);
        }

    }

    void postReleaseEvent(double delay) {
        postEvent(new ReleaseEvent(this,delay));
    }

    /**
     * Release posts 0 so other nodes' counts drop, and no new request is scheduled, so the app
     * stays idle afterwards.
     */
    public void handleReleaseEvent(ReleaseEvent e) {
        log("request release");

        critical    = false;
        postMutexKnowledge(0);
    }

// tell others about mutex knowledge

    void postMutexKnowledge(int t) {
        // t is 1 while this app holds a request and 0 when it has none or withdraws.
        log("posting request = " + t);
        MutexKnowledge k = new MutexKnowledge(this);
        k.request = t;
        postKnowledge(k);
    }

    /**
     * Stores k.request under its creator, replacing any earlier value, then recounts all creators.
     */
    public void handleMutexKnowledge(MutexKnowledge k) {

        // update personal data
        log("handling request = " + k.request);
        String n = k.creator();
        if (!known(n)) {
            log("request for new node");
            node[numnodes]    = k.creator();
            request[numnodes] = k.request;
            numnodes = numnodes + 1;
        } else {
            for (int i = 0; i < numnodes; i++) {
                if (k.creator().equals(node[i])) {
                    log("request for known node");
                    request[i] = k.request;
                }
            }
        }

        // evaluate known requests
        log("counting requests");
        requests = 0;
        for (int i = 0; i < numnodes; i++) {
            log("processing node " + node[i] + " request = " + request[i]);
            // Negative values are left out of the sum.
            if (request[i] >= 0) {
                requests += request[i];
            }
        }
        log("requests = " + requests);

    }

    class ReleaseEvent extends ApplicationEvent {
        public ReleaseEvent(MutexApp a, double d) {
            super(a,d);
        }

        protected void handle() {
            ((MutexApp)application()).handleReleaseEvent(this);
        }

    }

}
