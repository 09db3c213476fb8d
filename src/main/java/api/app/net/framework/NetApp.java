/*
 * Drives the net. initialize posts an InitEvent with a random delay, and that event posts the
 * initial marking as knowledge. Each incoming token rebuilds the marking from the knowledge base,
 * updates the violation tally, and schedules a firing for every binding of every transition in
 * random order. Firing events return through handleEvent to the chosen transition.
 */
package api.app.net.framework;

import api.ApplicationEvent;
import api.ApplicationKnowledge;
import api.CyberNode;
import api.Dist;

public abstract class NetApp extends Net {

    protected int markings = 0;
    protected int violations = 0;

    public NetApp(CyberNode node) {
	super(node);
    }

    public void initialize() {
	log("initialization");
	postEvent(new InitEvent(this,Dist.dist.sampleUniform(0.0, 5.0)));
    }

    public void handleEvent(ApplicationEvent e) {
	if (e instanceof InitEvent) {
	    handleInitEvent((InitEvent)e);
	} else if (e instanceof FiringEvent) {
	    handleFiringEvent((FiringEvent)e);
	} 
    }

    public void handleInitEvent(InitEvent e) {

	Marking m = initialMarking();
	for (Token tk : m) {
	    postKnowledge(tk);
	}
    }

    public void handleFiringEvent(FiringEvent e) {
	e.transition().fire(e.binding());
    }

    public void handleKnowledge(ApplicationKnowledge k) {
	if (k instanceof Token) {
	    handleToken((Token)k);
	}
    }

    /**
     * The marking is rebuilt from the whole knowledge base rather than updated with the one token,
     * so it mirrors whatever tokens the base currently holds. The logged ratio is violations over
     * markings: for example, 3 and 12 give 0.25. markings is at least 1 at that point.
     */
    public void handleToken(Token k) {
	marking = new Marking(kb());
	markings++;
	log("new marking: " + marking.logRepLong());
	checkViolations();
	log("markings = " + markings + "  violations = " + violations + " (" + ((double)violations)/((double)markings) + ")");
	checkTransitions();
    }

    public void checkViolations() {
	if (violation()) {
	    violations++;
	}
    }

    /**
     * Works on a clone so that removeRandom leaves allTransitions intact. A transition with an
     * empty preset place yields no bindings and schedules nothing.
     */
    public void checkTransitions() {
	TransitionList tl = (TransitionList)allTransitions.clone();
	while (!tl.isEmpty()) {
	    Transition t = (Transition)tl.removeRandom();
	    log("checking transition " + t.name());
	    MarkingList ml = t.bindings();
	    while (!ml.isEmpty()) {
		Marking b = (Marking)ml.removeRandom();
		log("scheduling transition " + t.name() + " with binding " + b.logRepLong());
		t.schedule(b);
	    }
	}
    }

    public abstract Marking initialMarking();

}
