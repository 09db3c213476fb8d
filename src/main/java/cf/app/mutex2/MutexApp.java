/*
 * Same request, acquire and release protocol as the flag-driven example, but each step is its own
 * ApplicationEvent subclass carrying its delay. handleEvent picks the handler by the event's class
 * rather than by the state flags. Incoming MutexKnowledge still updates the per-creator table and
 * the requests sum that every handler tests. Each handler schedules exactly one next event, except
 * release, which ends the app's cycle after a single critical section.
 */
package cf.app.mutex2;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

// Example distributed critical section application, using
// ApplicationEvents for time scheduling.
// 
// The application looks external as if it were defined as a partial
// function from external events to application and internal events.
// 
// The application knowledges and events are all handled by single
// handler methods parameterized by their type.

class MutexApp extends CyberApp {

    /**
     * Shared across instances: delay before the acquire check after a granted request. A value of
     * 0 checks immediately, and larger values let peers' requests reach the tally first.
     */
    static double AcquireDelay = 0;

    /**
     * known[i] holds a creator and request[i] its latest value; numnodes is the count of used
     * slots, up to 100.
     */
    int numnodes = 0;
    String[] known = new String[100];
    int[] request = new int[100];
    /**
     * Total of the non-negative latest requests, recomputed on each incoming knowledge.
     */
    int requests = 0;

    /**
     * Only critical is read outside this class, by MutexSimulation; the transitions keep at most
     * one flag true.
     */
    boolean requesting = false;
    boolean acquiring = false;
    boolean critical = false;

    MutexApp(CyberNode node) {
        super(node);
    }

    @Override
    public void initialize() {
        // An initial 0 registers this creator with peers without claiming the resource.
        postMutexKnowledge(0);
        requesting = true;
        log("initial request event");
        // Jitter of 0 to 10 on top of 100 spreads the nodes' first attempts apart.
        postRequestEvent(100.0+Dist.dist.sampleUniform(0.0,10.0));
    }

    public boolean known(String n) {
        for (int i=0; i<numnodes; i++)
            if (known[i].equals(n))
                return true;
        return false;
    }

    @Override
    public void handleEvent(ApplicationEvent e) {
        // Dispatch depends only on the event subclass; an event of any other type is ignored.
        if (e instanceof RequestEvent)
            handleRequestEvent((RequestEvent)e);
        else if (e instanceof AcquireEvent)
            handleAcquireEvent((AcquireEvent)e);
        else if (e instanceof ReleaseEvent)
            handleReleaseEvent((ReleaseEvent)e);
    }

    /**
     * Carries no data; its type alone routes it to handleRequestEvent, and the delay goes to the
     * base event.
     */
    class RequestEvent extends ApplicationEvent {

        public RequestEvent(MutexApp app, double delay) {
            super(app, delay);
        }
    }

    void postRequestEvent(double delay) {
        postEvent(new RequestEvent(this, delay));
    }

    public void handleRequestEvent(RequestEvent e) {
        log("attempting to request resource");

        // Proceeds only when the tally is 0; otherwise it schedules another RequestEvent in 100.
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

    /**
     * Marker type routed to handleAcquireEvent.
     */
    class AcquireEvent extends ApplicationEvent {

        public AcquireEvent(MutexApp app, double delay) {
            super(app, delay);
        }
    }

    void postAcquireEvent(double delay) {
        postEvent(new AcquireEvent(this, delay));
    }

    public void handleAcquireEvent(AcquireEvent e) {
        log("attempting to acquire resource");

        // With a single 1 in the table, for example node1=1 and node2=0, the sum is 1, so the app
        // turns critical and schedules release after 50. Two 1s sum to 2, so it posts 0 and
        // schedules a new RequestEvent after 100.
        if(requests <= 1) {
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

    /**
     * Marker type routed to handleReleaseEvent.
     */
    class ReleaseEvent extends ApplicationEvent {

        public ReleaseEvent(MutexApp app, double delay) {
            super(app, delay);
        }
    }

    void postReleaseEvent(double delay) {
        postEvent(new ReleaseEvent(this, delay));
    }

    /**
     * Clears critical and withdraws with 0 so peers' tallies fall; no further event is scheduled.
     */
    public void handleReleaseEvent(ReleaseEvent e) {
        log("request release");
        critical = false;
        postMutexKnowledge(0);
    }

    @Override
    public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof MutexKnowledge)
            handleMutexKnowledge((MutexKnowledge)k);
    }
    
    /**
     * Creates knowledge owned by this app and sets its value before posting it.
     */
    void postMutexKnowledge(int r) {
        log("posting request = "+ r);
        MutexKnowledge krequest = new MutexKnowledge(this);
        krequest.request = r;
        postKnowledge(krequest);
    }

    /**
     * The newest value from a creator overwrites the stored one, and the sum is rebuilt from the
     * full table, so it never double counts.
     */
    public void handleMutexKnowledge(MutexKnowledge knew) {
        log("handling request = "+ knew.request);
        String n = knew.creator();
        if (!known(n)) {
            // first request from this node
            log("request for new node");
            known[numnodes] = knew.creator();
            request[numnodes] = knew.request;
            numnodes++;
        } else {
            for(int i=0; i<numnodes; i++)
                if (knew.creator().equals(known[i])) {
                    log("request for known node");
                    request[i] = knew.request;
                }
        }
        log("counting requests");
        requests = 0;
        for (int i=0; i<numnodes; i++) {
            log("processing node "+known[i]+" request = "+request[i]);
            // Negative entries are skipped; this class only sends 0 or 1.
            if (request[i] >= 0)
                requests += request[i];
        }
        log("requests = " + requests);
    }

    /**
     * One integer request per knowledge; logRepLong adds it to the base representation.
     */
    class MutexKnowledge extends ApplicationKnowledge {
        int request;

        public MutexKnowledge(MutexApp app) {
            super(app);
        }

        @Override
        public String logRepLong() {
            return super.logRepLong() + " Request: " + request;
        }
    }
}
